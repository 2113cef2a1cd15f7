/*
 * Opens a stock's detail frame when a child row of the expandable list is clicked. It reads the
 * clicked row's code, name and market from the page's data for that group. It saves the whole
 * group's code, name and market lists, with the clicked position, as a title label list struct in
 * the middleware. It then runs a goto action to the page's stock frame.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.util.data.List;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.TitleLabelListStruct;
import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.HGTPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

/**
 * 行情页子菜单项点击
 * 
 */
public class HgtChildClickListener implements ExpandableListView.OnChildClickListener {
	final HGTPage page;

	public HgtChildClickListener(HGTPage page) {
		this.page = page;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TableData d = page.dataGroups[groupPosition];
		String code = d.getString(childPosition, 55);
		String name = d.getString(childPosition, 4);
		String market = d.getString(childPosition, 34338);
		// An empty or double-line market becomes an empty string for the stock info only; the
		// market list built below keeps the raw values.
		if (HexinUtils.isEmptyOrDoubleline(market)) {
			market = "";
		}

		TitleLabelListStruct tStruct = new TitleLabelListStruct();
		List stockCodeList = new List();
		List stockNameList = new List();
		List stockTypeList = new List();
		// The lists hold exactly rowCount entries in row order, so childPosition points to the
		// same row in them as in the table.
		for (int i = 0; i < d.rowCount; i++) {
			stockCodeList.add(d.getString(i, 55));
			stockNameList.add(d.getString(i, 4));
			stockTypeList.add(d.getString(i, 34338));
		}
		tStruct.setStockListIndex(childPosition);
		tStruct.setStockCodeList(stockCodeList);
		tStruct.setStockNameList(stockNameList);
		tStruct.setStockMarketIdList(stockTypeList);
		// The same-market flag is computed from the raw market values of every row in the group.
		tStruct.setSameMarket(HexinUtils.isAllSameMarketIdInList(stockTypeList));
		MiddlewareProxy.saveTitleLabelListStruct(tStruct);
		EQBasicStockInfo stockInfo = new EQBasicStockInfo(code, name, market);
		EQGotoUnknownFrameAction action = new EQGotoUnknownFrameAction(1, page.stockFrameId, (byte) 1, null);
		EQGotoParam p2 = new EQGotoParam(1, stockInfo);
		p2.setUsedForAll();
		action.setParam(p2);
		MiddlewareProxy.executorAction(action);
		// Returning true marks the click as handled by this listener.
		return true;
	}
}
