/*
 * Opens frame 2210 for a row in a GuzhiPage list. The row's name, code and id are fixed at
 * construction. On a click, a jump statistics tag carrying the stock name is sent when the tab has
 * a name. The stock info is then built, the title labels of the table are saved, and the request
 * is executed before the stock info is written to the database.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.GuzhiPage;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener for Guzhi stock/index item within ListView.
 * Saves the title labels and launches the detail page.
 */
public class GuzhiItemClickListener implements View.OnClickListener {
    final GuzhiPage.GuzhiListAdapter adapter;
    final int tabIndex;
    final int rowIndex;
    final String stockName;
    final String stockCode;
    final String stockId;
    final TableData data;

    public GuzhiItemClickListener(GuzhiPage.GuzhiListAdapter adapter, int tabIndex, int rowIndex, String stockName, String stockCode, String stockId, TableData data) {
        this.adapter = adapter;
        this.tabIndex = tabIndex;
        this.rowIndex = rowIndex;
        this.stockName = stockName;
        this.stockCode = stockCode;
        this.stockId = stockId;
        this.data = data;
    }

    public void onClick(View v) {
        String pageName = GuzhiPage.getItemNameOf(adapter.page, tabIndex);
        if (pageName != null) {
            // For example, page name "x" with rowIndex 4 gives "x", then the separator, then "5".
            adapter.page.title = pageName + ExpandablePage.sSeparator + (rowIndex + 1);
            HexinCBASUtil.sendStandardJumpPageCbas(adapter.page.title, 2210, null, true, stockName);
        }
        // The request's string argument is the stock code.
        EQGotoUnknownFrameAction request = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, stockCode);
        // The arguments go id, name and code, in that order.
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockId, stockName, stockCode);
        EQGotoParam actionParam = new EQGotoParam(1, stockInfo);
        // Saved before the request executes, with rowIndex as the selected row.
        adapter.saveTitleLabels(data, rowIndex);
        actionParam.setUsedForAll();
        request.setParam(actionParam);
        MiddlewareProxy.executorAction(request);
        MiddlewareProxy.updateStockInfoToDb(stockInfo);
    }
}
