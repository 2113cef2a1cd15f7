/*
 * Opens the detail page for a stock row tapped in a GangGuPage expandable list. The group's
 * TableData supplies the tapped row's name, code and market. Every row of the group is copied into
 * a TitleLabelListStruct, which is saved through MiddlewareProxy together with the tapped index. A
 * goto action for page.pageId then carries the stock info, which is also written to the database.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.data.List;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.GangGuPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class GangGuChildClickListener implements ExpandableListView.OnChildClickListener {
    final GangGuPage page;

    public GangGuChildClickListener(GangGuPage page) {
        this.page = page;
    }

    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        String name;
        String code;
        String market;
        TableData groupData = page.dataGroups[groupPosition];
        // These are the column ids for the default layout; for the second tab the table is read
        // with a different set, swapped in below.
        int nameId = 55;
        int codeId = 4;
        int marketId = 34338;

        if (GangGuPage.isSecondTab(page, groupPosition)) {
            nameId = 35354;
            codeId = 35350;
            marketId = 35353;
        }

        name = groupData.getString(childPosition, nameId);
        code = groupData.getString(childPosition, codeId);
        market = groupData.getString(childPosition, marketId);

        // When isEmptyOrDoubleline accepts the market, an empty string is used for the request and
        // the stock info. The list built below still uses the raw values.
        if (HexinUtils.isEmptyOrDoubleline(market)) {
            market = "";
        }

        TitleLabelListStruct titleList = new TitleLabelListStruct();
        List nameList = new List();
        List codeList = new List();
        List marketList = new List();

        // Copies every row of the group in order, so list index childPosition points at the tapped
        // stock.
        for (int i = 0; i < groupData.rowCount; i++) {
            nameList.add(groupData.getString(i, nameId));
            codeList.add(groupData.getString(i, codeId));
            marketList.add(groupData.getString(i, marketId));
        }

        titleList.setStockListIndex(childPosition);
        titleList.setStockNameList(nameList);
        titleList.setStockCodeList(codeList);
        titleList.setStockMarketIdList(marketList);
        // The same-market flag is computed over the raw market values of all rows.
        titleList.setSameMarket(HexinUtils.isAllSameMarketIdInList(marketList));
        MiddlewareProxy.saveTitleLabelListStruct(titleList);

        String pageName = GangGuPage.getPageName(page, groupPosition);
        if (pageName != null) {
            // The tag is the page name plus the one-based row; for example, page name "x" with
            // childPosition 2 gives "x.3".
            page.title = pageName + "." + (childPosition + 1);
            HexinCBASUtil.sendStandardJumpPageCbas(page.title, page.pageId, null, true, code);
        }

        // Navigation runs whether or not a page name was found and a tag was sent.
        EQGotoUnknownFrameAction request = new EQGotoUnknownFrameAction(1, page.pageId, (byte) 1, market);
        EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code, market);
        EQGotoParam actionParam = new EQGotoParam(1, stockInfo);
        actionParam.setUsedForAll();
        request.setParam(actionParam);
        MiddlewareProxy.executorAction(request);
        MiddlewareProxy.updateStockInfoToDb(stockInfo);

        return true;
    }
}
