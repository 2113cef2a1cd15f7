/*
 * Opens the stock behind a tapped child row of the BankuaiPage list. It reads the name, code and
 * market from the group's table at that row and wraps them as goto parameters. It then dispatches
 * a frame-2210 goto action through MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.middleware.MiddlewareProxy;

public class BankuaiChildClickListener implements ExpandableListView.OnChildClickListener {
    final BankuaiPage page;

    public BankuaiChildClickListener(BankuaiPage page) {
        this.page = page;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TableData groupData = page.dataGroups[groupPosition];
        String stockName = groupData.getString(childPosition, 55);
        String stockCode = groupData.getString(childPosition, 4);
        String marketCode = groupData.getString(childPosition, 34338);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(stockName, stockCode, marketCode);
        EQGotoParam stockData = new EQGotoParam(1, stockInfo);

        EQGotoUnknownFrameAction requestAction = new EQGotoUnknownFrameAction(1, 2210, (byte) 1, marketCode);

        // The page's title labels are saved from the same row before the action is dispatched.
        BankuaiPage.saveTitleLabels(page, groupData, childPosition);
        stockData.setUsedForAll();
        requestAction.setParam(stockData);
        MiddlewareProxy.executorAction(requestAction);
        // Returning true tells the list that the click was consumed.
        return true;
    }
}
