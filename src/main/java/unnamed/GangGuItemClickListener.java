/*
 * Opens frame 2281 for one stock row shown by a GangGuPage adapter. The row's code, name and
 * market are fixed when the listener is constructed. A statistics tag is sent only if the page has
 * a name for the tab. The title labels for the table are saved through GangGuPage before the
 * action executes.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQHQStockInfo;
import android.view.View;

import com.evtanix.android.component.hangqing.GangGuPage;
import com.evtanix.middleware.MiddlewareProxy;

public class GangGuItemClickListener implements View.OnClickListener {
    final GangGuPage.ExpandableGroupAdapter adapter;
    final int tabIndex;
    final int rowIndex;
    final String code;
    final String name;
    final String market;
    final TableData stockData;

    public GangGuItemClickListener(GangGuPage.ExpandableGroupAdapter adapter, int tabIndex, int rowIndex, String code, String name, String market, TableData stockData) {
        this.adapter = adapter;
        this.tabIndex = tabIndex;
        this.rowIndex = rowIndex;
        this.code = code;
        this.name = name;
        this.market = market;
        this.stockData = stockData;
    }

    public void onClick(View v) {
        String pageName = GangGuPage.getPageName(adapter.page, tabIndex);
        if (pageName != null) {
            // The tag is the page name, a dot and the one-based row; for example, rowIndex 0 gives
            // ".1".
            adapter.page.title = pageName + "." + (rowIndex + 1);
            adapter.page.sendStandardJumpPageCbas(adapter.page.title, 2281, true);
        }
        // Here the request's string argument is the code, and EQHQStockInfo takes name, market, code
        // in that order.
        EQGotoUnknownFrameAction request = new EQGotoUnknownFrameAction(1, 2281, (byte) 1, code);
        EQHQStockInfo stockInfo = new EQHQStockInfo(name, market, code);
        stockInfo.setCtrlID(4098);
        // Saves the title labels for the whole stockData table with rowIndex as the selection,
        // before the action is executed.
        GangGuPage.saveTitleLabels(adapter, stockData, rowIndex);
        request.setParam(new EQGotoParam(1, stockInfo));
        MiddlewareProxy.executorAction(request);
    }
}
