/*
 * Opens the stock frame 2210 for one stock row under a group of the sector page. The click builds
 * the stock's basic info. If the group has a title, it sets the page title to that title plus the
 * 1-based row number and sends a jump statistic with the stock code. It then saves the row's title
 * labels and runs a goto action whose param is marked as used for all.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.middleware.MiddlewareProxy;

public class BankuaiChildStockClickListener implements View.OnClickListener {
    final BankuaiPage.BankuaiExpandableAdapter holder;
    final String stockCode;
    final String stockName;
    final String stockMarket;
    final int position;
    final int index;
    final TableData rowData;

    public BankuaiChildStockClickListener(BankuaiPage.BankuaiExpandableAdapter holder, String stockCode, String stockName, String stockMarket, int position, int index, TableData rowData) {
        this.holder = holder;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.stockMarket = stockMarket;
        this.position = position;
        this.index = index;
        this.rowData = rowData;
    }

    @Override
    public void onClick(View view) {
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockCode, stockName, stockMarket);
        EQGotoParam actionParam = new EQGotoParam(1, stockInfo);
        String pageName = BankuaiPage.getPageTitle(holder.page, position);
        // With no group title, no title is set and no statistic is sent, but the jump below still
        // happens.
        if (pageName != null) {
            // For example, group title "abc" with index 2 gives the title "abc.3".
            holder.page.title = pageName + "." + (index + 1);
            HexinCBASUtil.sendStandardJumpPageCbas(holder.page.title, 2210, null, true, stockInfo.mStockCode);
        }
        EQGotoUnknownFrameAction request = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, stockMarket);
        // The row's labels are saved before the action is executed.
        holder.saveTitleLabels(rowData, index);
        actionParam.setUsedForAll();
        request.setParam(actionParam);
        MiddlewareProxy.executorAction(request);
    }
}
