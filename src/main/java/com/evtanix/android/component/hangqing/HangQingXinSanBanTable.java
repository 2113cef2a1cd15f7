/*
 * Configures a sortable column table for the 新三板 rankings. getBaseDataCollect gives the base table
 * its fixed control, page and column ids, the focused page's frame id and a default sort on 34818.
 * Every return to the foreground posts a XinSanBanRefreshRunnable.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.XinSanBanRefreshRunnable;

/**
 * 新三板行情排行表（做市、成指、全部三个页面共用），所在页面的 id 决定请求的板块，默认按涨幅（34818）降序。
 */
public class HangQingXinSanBanTable extends ColumnDragableTable {

	/**
	 * Same default as the first sort state below: order 0 on field 34818.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34818";

	private int[] IDS = { 55, 10, 34818, 34821, 19, 4, 34338 };
	private String[] table_Heads = null;
	private int mCtrlId = 4068;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = PAGE_TYPE_GG;

	public HangQingXinSanBanTable(Context context) {
		super(context);
	}

	public HangQingXinSanBanTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Heads come only from this constructor; the one-argument form leaves them null.
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	/**
	 * 主线程上重新请求排行。
	 */
	public static void requestRefresh(HangQingXinSanBanTable table) {
		table.request();
	}

	@Override
	public DataCollect getBaseDataCollect() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		// The focused page's id becomes the frame id; if no page has focus, the last value (0 at
		// first) is sent.
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			mFrameId = uiManager.getCurFocusPage().getId();
		}
		// Added only once, so a sort the user chooses later survives further requests.
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(0, 34818, null, DEFAULT_REQUEST_MESSAGE));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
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
		post(new XinSanBanRefreshRunnable(this));
	}
}
