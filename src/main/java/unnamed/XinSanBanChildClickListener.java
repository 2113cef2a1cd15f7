/*
 * Handles a tap on a stock row in one of the classify page's expandable groups. It reads the
 * tapped row's values and saves columns from every row of that group with the tapped index. It
 * then sends a jump event when the group has a classify name and dispatches navigation to the
 * page's frame with the stock attached. The market id is used as read, with no placeholder
 * cleaning, and the same-market flag is always false.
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
import com.evtanix.android.component.hangqing.XinSanBanClassifyPage;
import com.evtanix.middleware.MiddlewareProxy;

public class XinSanBanChildClickListener implements ExpandableListView.OnChildClickListener {

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition, long id) {
        // groupPosition must be a valid index into page.dataGroups, or the array access throws.
        TableData data = page.dataGroups[groupPosition];
        String code = data.getString(childPosition, 55);
        String name = data.getString(childPosition, 4);
        String marketId = data.getString(childPosition, 34338);

        TitleLabelListStruct tlls = new TitleLabelListStruct();
        List codes = new List();
        List names = new List();
        List marketIds = new List();
        // The lists are filled in row order, so index childPosition refers to the tapped row.
        for (int i = 0; i < data.rowCount; i++) {
            codes.add(data.getString(i, 4));
            names.add(data.getString(i, 55));
            marketIds.add(data.getString(i, 34338));
        }
        
        tlls.setStockListIndex(childPosition);
        tlls.setStockCodeList(codes);
        tlls.setStockNameList(names);
        tlls.setStockMarketIdList(marketIds);
        tlls.setSameMarket(false);
        MiddlewareProxy.saveTitleLabelListStruct(tlls);

        // This one stock info supplies the code for the jump event and serves as the navigation
        // parameter.
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(code, name, marketId);
        
        String pageName = XinSanBanClassifyPage.classifyNameOf(page, groupPosition);
        if (pageName != null) {
            // Group "G" tapped at childPosition 1 gives G, the separator, then 2.
            page.title = pageName + ExpandablePage.sSeparator
                    + (childPosition + 1);
            HexinCBASUtil.sendStandardJumpPageCbas(page.title, page.mPageId, null, true, stockInfo.mStockCode);
        }
        EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, page.mPageId,
                (byte) 1, marketId);
        EQGotoParam actionParam = new EQGotoParam(1, stockInfo);
        actionParam.setUsedForAll();
        action.setParam(actionParam);
        MiddlewareProxy.executorAction(action);
        return true;
    }
    
    final XinSanBanClassifyPage page;
    
    public XinSanBanChildClickListener(XinSanBanClassifyPage p) {
        page = p;
    }
}
