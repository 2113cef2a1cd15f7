/*
 * Supplies column ids, headings, control and page ids and a default sort to ColumnDragableTable,
 * which sends the requests and draws the table. A text reply is handed to the UI handler as an
 * error; other replies go to the base class.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.DianBoErrorRunnable;

/**
 * 大单分析（点拨选股）列表，默认按涨幅（34818）降序；服务器回错误信息时清空列表并提示。
 */
public class HangQingDianBoXuanGuTable extends ColumnDragableTable {

	/**
	 * Descending (sortorder 0) by column 34818.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34818";

	private int[] IDS = { 55, 10, 34818, 34821, 19, 4, 34338 };
	private String[] table_Heads = null;
	private int mCtrlId = 4080;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = PAGE_TYPE_GG;

	public HangQingDianBoXuanGuTable(Context context) {
		super(context);
	}

	public HangQingDianBoXuanGuTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Headings load only in this constructor; the one-argument constructor leaves them null.
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	@Override
	public DataCollect getBaseDataCollect() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			// Read from the focused page on each call; without one, the earlier value, 0 at first,
			// stays.
			mFrameId = uiManager.getCurFocusPage().getId();
		}
		// The default sort is registered only when none exists for this control id, so a sort
		// already stored is kept.
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(0, 34818, null, DEFAULT_REQUEST_MESSAGE));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffTextStruct) {
			// Dropped when there is no uiHandler.
			if (uiHandler != null) {
				uiHandler.post(new DianBoErrorRunnable(this, struct));
			}
			return;
		}
		super.receive(struct);
	}

	@Override
	public String getExtrRequestStr(boolean isEntry) {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}
}
