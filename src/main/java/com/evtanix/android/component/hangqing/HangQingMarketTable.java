/*
 * Configures a sortable column table that ranks the stocks of one market or one ranking group.
 * parseRuntimeParam reads the page parameter and picks the control id, market, sort and title.
 * getBaseDataCollect later formats those values into the request, and getTitleStruct shows the
 * title. Each return to the foreground posts a MarketTableRunnable to the view's queue.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.MarketTableRunnable;

/**
 * 沪深市场行情排行表，默认按涨幅（34818）降序；标题为所在市场或分类排名分组的名称。
 */
public class HangQingMarketTable extends ColumnDragableTable implements ComponentContainer {

	/**
	 * Template filled with sort order, sort field and market id; e.g. 0, 34818 and 17 give
	 * sortorder=0, sortid=34818 and marketId=17 on three lines.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=%s\nsortid=%s\nmarketId=%s";

	/**
	 * Field ids handed to DataCollect together with table_Heads.
	 */
	private int[] IDS = { 55, 10, 34818, 34387, 48, 13, 34311, 49, 34819, 19, 34307, 4 };
	private String[] table_Heads = null;
	private int mCtrlId = 4058;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = PAGE_TYPE_GG;
	/**
	 * Defaults used when no page parameter changes them: market 17, order 0 on 34818, and an empty
	 * title.
	 */
	private int mMarketId = 17;
	private int mSortOrder = 0;
	private int mSortId = 34818;
	private String mTitle = "";
	/**
	 * 其他市场各栏目（参数4060-4075）的市场：沪深各市场号，或无单一市场号的板块以栏目号为市场（三板4068、4069另有页面）。
	 */
	private static final int[] POSITION_MARKETS = { 17, 18, 33, 34, 4064, 4065, 4066, 4067, 0, 0, 19, 35, 4072, 4073, 20, 36 };
	/**
	 * Titles are matched by index to POSITION_MARKETS, so both arrays need the same 16 entries in
	 * the same order.
	 */
	private static final String[] POSITION_TITLES = { "上证A股", "上证B股", "深证A股", "深证B股", "退市整理", "风险警示", "中小板",
			"创业板", "三板", "三板B", "上证债券", "深证债券", "国债回购", "沪深基金", "上证基金", "深证基金" };

	public HangQingMarketTable(Context context) {
		super(context);
	}

	public HangQingMarketTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	/**
	 * 主线程上重新请求排行。
	 */
	public static void updateTable(HangQingMarketTable table) {
		table.request();
	}

	@Override
	public DataCollect getBaseDataCollect() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			mFrameId = uiManager.getCurFocusPage().getId();
		}
		// The request is rebuilt on every call from the current fields, so values set by
		// parseRuntimeParam take effect on the next request.
		String request = String.format(DEFAULT_REQUEST_MESSAGE, mSortOrder, mSortId, mMarketId);
		// Only the first call stores a sort state for this control; after that the stored state,
		// including any sort the user chose, is kept.
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(mSortOrder, mSortId, null, request, mMarketId));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, request);
	}

	/**
	 * 页面参数给出栏目号（如深证A股4062），栏目号即本表的排序帧号，并决定所请求的市场和标题；
	 * 分类排名的“更多”给出4059，其分组（RuntimeDataManager的排序号加1）给出全市场的排序和标题。
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof Integer) {
			// The value becomes the control id even when it matches neither branch below; in that
			// case market, sort and title keep their current values.
			mCtrlId = (Integer) param.getValue();
			// Control ids 4060 to 4075 index both arrays; e.g. 4062 gives index 2, market 33 and
			// the title 深证A股.
			if (mCtrlId >= 4060 && mCtrlId < 4060 + POSITION_MARKETS.length) {
				mMarketId = POSITION_MARKETS[mCtrlId - 4060];
				mTitle = POSITION_TITLES[mCtrlId - 4060];
			} else if (mCtrlId == 4059 && MiddlewareProxy.getmRuntimeDataManager() != null) {
				// The group index is the runtime sort id plus one. The group's request string
				// supplies the sort order, which is 1 only if the string contains sortorder=1, and
				// the number after sortid=. That number must run to the end of the string, or
				// parseInt throws.
				int group = MiddlewareProxy.getmRuntimeDataManager().getHushenMarketSortId() + 1;
				String groupRequest = HQDataConstant.Reqstr[1][group];
				// Market 0 is used for the all-market ranking.
				mMarketId = 0;
				mSortOrder = groupRequest.contains("sortorder=1") ? 1 : 0;
				mSortId = Integer.parseInt(groupRequest.substring(groupRequest.indexOf("sortid=") + 7));
				mTitle = HQDataConstant.Showtext[1][group];
				// The group's sort state is stored right away, built from the group's own order
				// and field.
				addFrameSortData(mCtrlId, new SortItemDataState(mSortOrder, mSortId, null,
						String.format(DEFAULT_REQUEST_MESSAGE, mSortOrder, mSortId, mMarketId), mMarketId));
			}
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(mTitle);
		return struct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public String getExtrRequestStr(boolean isEntry) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Posted rather than run directly, so it runs after the current foreground handling has
		// finished.
		post(new MarketTableRunnable(this));
	}
}
