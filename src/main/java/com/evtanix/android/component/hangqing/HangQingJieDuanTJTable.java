/*
 * Configures a sortable column table for staged statistics. getBaseDataCollect tells the base
 * table which control, page, frame, columns and default request to use. receive splits replies
 * into two kinds: table data goes to the base class, and text messages are stored and shown by
 * posting a JieDuanDialogRunnable to the UI handler. The static getters expose the stored title,
 * content and statistics tag.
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

import unnamed.JieDuanDialogRunnable;

/**
 * 大盘阶段统计表：个股在一段时间内的涨幅、换手等，默认按阶段涨幅（34818）降序。
 * 服务器回的文字信息以对话框显示，关闭时记页面统计。
 */
public class HangQingJieDuanTJTable extends ColumnDragableTable {

	/**
	 * Default request: sort order 0 on field 34818, used both for the first sort state and for the
	 * data collect.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34818";
	private static final String STATISTICS_TAG = "jieduantongji";

	/**
	 * Field ids handed to DataCollect together with table_Heads.
	 */
	private int[] IDS = { 55, 10, 34818, 34821, 19, 4, 34338 };
	private String[] table_Heads = null;
	private int mCtrlId = 4076;
	private int mPageId = 1208;
	private int mFrameId;
	private int mPageType = PAGE_TYPE_GG;
	private String dialogTitle;
	private String dialogContent;

	public HangQingJieDuanTJTable(Context context) {
		super(context);
	}

	public HangQingJieDuanTJTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Heads are loaded only in this constructor; a table built with the one-argument
		// constructor passes null heads to DataCollect.
		table_Heads = context.getResources().getStringArray(R.array.select_stock_incommon_tablenames);
	}

	public static String getDialogTitle(HangQingJieDuanTJTable table) {
		return table.dialogTitle;
	}

	public static String getDialogContent(HangQingJieDuanTJTable table) {
		return table.dialogContent;
	}

	public static String getStatisticsTag(HangQingJieDuanTJTable table) {
		return STATISTICS_TAG;
	}

	@Override
	public DataCollect getBaseDataCollect() {
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		if (uiManager != null && uiManager.getCurFocusPage() != null) {
			// The frame id follows whichever page has focus when the table asks for its data; with
			// no focused page the previous value (0 at first) is kept.
			mFrameId = uiManager.getCurFocusPage().getId();
		}
		// A sort state is added only the first time, so a sort the user picks later is not reset
		// to the default on the next request.
		if (getSortStateData(mCtrlId) == null) {
			addFrameSortData(mCtrlId, new SortItemDataState(0, 34818, null, DEFAULT_REQUEST_MESSAGE));
		}
		return new DataCollect(mCtrlId, mPageId, mFrameId, mPageType, IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// Text replies stop here and never reach the base table; each one overwrites the stored
		// title and content.
		if (struct instanceof StuffTextStruct) {
			StuffTextStruct text = (StuffTextStruct) struct;
			dialogTitle = text.getCaption();
			dialogContent = text.getContent();
			// Without content, or before the handler exists, the text is stored but no dialog is
			// shown.
			if (uiHandler != null && dialogContent != null) {
				uiHandler.post(new JieDuanDialogRunnable(this));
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
