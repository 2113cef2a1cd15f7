/*
 * Handles a tap on a stock row in one of the page's expandable groups. It reads the tapped row's
 * code, name and market id from that group's table and stores the group's full code, name and
 * market lists so the next screen can step through neighbouring stocks. It then sends a jump event
 * when the group has a name and dispatches navigation to the page's sub-frame. The page's title is
 * overwritten as a side effect.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.data.List;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.ExpandablePage;
import com.evtanix.android.component.hangqing.HushenPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class HushenChildClickListener implements ExpandableListView.OnChildClickListener {

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition, long id) {
        // groupPosition indexes page.dataGroups directly, so it must be within that array's
        // bounds.
        TableData tableData = page.dataGroups[groupPosition];
        String code = tableData.getString(childPosition, 55);
        String name = tableData.getString(childPosition, 4);
        String marketId = tableData.getString(childPosition, 34338);
        // An empty or double-line placeholder market id becomes an empty string before it is used
        // for navigation and for the stored stock.
        if (HexinUtils.isEmptyOrDoubleline(marketId)) {
            marketId = "";
        }
        TitleLabelListStruct tlls = new TitleLabelListStruct();
        List codes = new List();
        List names = new List();
        List marketids = new List();
        // The lists are filled in table row order, so index childPosition in each list is the
        // tapped stock.
        for (int i = 0; i < tableData.rowCount; i++) {
            codes.add(tableData.getString(i, 55));
            names.add(tableData.getString(i, 4));
            marketids.add(tableData.getString(i, 34338));
        }
        tlls.setStockListIndex(childPosition);
        tlls.setStockCodeList(codes);
        tlls.setStockNameList(names);
        tlls.setStockMarketIdList(marketids);
        // The flag is true only when isAllSameMarketIdInList finds every collected market id
        // equal.
        tlls.setSameMarket(HexinUtils.isAllSameMarketIdInList(marketids));
        MiddlewareProxy.saveTitleLabelListStruct(tlls);
        String clickedPageCBASName = HushenPage.getGroupCbasName(page, groupPosition);
        if (clickedPageCBASName != null) {
            // For group name "X", a tap on childPosition 2 gives X, the separator, then 3, because
            // the position is shown 1-based.
            page.title = clickedPageCBASName + ExpandablePage.sSeparator
                    + (childPosition + 1);
            HexinCBASUtil.sendStandardJumpPageCbas(page.title, page.mSubFrameId, null, true, name);
        }
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, page.mSubFrameId, (byte) 1, marketId);
        EQBasicStockInfo stock = new EQBasicStockInfo(code, name, marketId);
        EQGotoParam param = new EQGotoParam(1, stock);
        param.setUsedForAll();
        action.setParam(param);
        MiddlewareProxy.executorAction(action);
        // The stock is written to the database after the navigation action has been dispatched.
        MiddlewareProxy.updateStockInfoToDb(stock);
        return true;
    }
    
    final HushenPage page;
    
    public HushenChildClickListener(HushenPage p) {
        page = p;
    }
}
