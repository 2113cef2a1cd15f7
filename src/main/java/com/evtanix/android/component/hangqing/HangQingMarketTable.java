package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.MarketTableRunnable;

/**
 * 沪深市场行情排行表，默认按涨幅（34818）降序。
 */
public class HangQingMarketTable extends ColumnDragableTable {

	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34818\nmarketId=%s";

	private int[] IDS = { 55, 10, 34818, 34387, 48, 13, 34311, 49, 34819, 19, 34307, 4 };
	private String[] table_Heads = null;
	private int mCtrlId = 4058;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = PAGE_TYPE_GG;
	private int mMarketId = 17;
	/** 其他市场的上证A股、上证B股、深证A股、深证B股（参数4060-4063）各自的市场。 */
	private static final int[] POSITION_MARKETS = { 17, 18, 33, 34 };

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
		String request = String.format(DEFAULT_REQUEST_MESSAGE, mMarketId);
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(0, 34818, null, request, mMarketId));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, request);
	}

	/**
	 * 页面参数给出栏目号（如深证A股4062），栏目号即本表的排序帧号，并决定所请求的市场。
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValue() instanceof Integer) {
			mCtrlId = (Integer) param.getValue();
			if (mCtrlId >= 4060 && mCtrlId < 4060 + POSITION_MARKETS.length) {
				mMarketId = POSITION_MARKETS[mCtrlId - 4060];
			}
		}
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
		post(new MarketTableRunnable(this));
	}
}
