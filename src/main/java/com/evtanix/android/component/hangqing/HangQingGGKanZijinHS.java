/*
 * A column-draggable table that describes its request through getBaseDataCollect. That method
 * first sets the page type and stores a default sort state under CTRL_ID if none exists. It then
 * bundles the control, page and frame ids, the column ids, the heads and the default request text.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.SortItemDataState;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class HangQingGGKanZijinHS extends ColumnDragableTable implements NetWorkClinet {

	/**
	 * Column ids in table order; the third, 0x8642, is the default sort column.
	 */
	protected static final int[] IDS = new int[]{ 0x0037, 0x000A, 0x8642, 0x8609, 0x8643, 0x8644, 0x8648, 0x8649, 0x8607, 0x8600, 0x8601, 0x8602, 0x8603, 0x0004 };  
	protected String[] table_Heads = null;
	private static final int CTRL_ID = 4054;
	/**
	 * sortid 34370 is 0x8642 written in decimal, matching the sort column stored by initSortData.
	 */
	private static String DEFAULT_REQUEST_MESSAGE = "sortorder=0\nsortid=34370\nmarketId=0";
	
	private int mFrameId = 2246;
	private int pageId = 1286;
	private int mPageType = 1;
	
	public HangQingGGKanZijinHS(Context context) {
		super(context);
	}

	public HangQingGGKanZijinHS(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor loads the column heads; with the one-argument constructor,
		// table_Heads stays null.
		table_Heads = context.getResources().getStringArray(R.array.gegu_dde_landscape_tablenames);
	};
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	private void initSortData() {
		if( ColumnDragableTable.getSortStateData(CTRL_ID) == null ){//sort状态已经存在就不再重新赋值了
			SortItemDataState sortState = new SortItemDataState(0,
					0x8642, null, DEFAULT_REQUEST_MESSAGE,0);
			ColumnDragableTable.addFrameSortData(CTRL_ID, sortState);//保存默认排序状态
		}
	}
	
	/**
	 *  存在当前焦点页面时设置页面类型
	 */
	private void initPageId(){
		AbstractUIManager mUIManager = MiddlewareProxy.getUiManager();
		if(mUIManager != null){
			// mPageType starts at 1, and this branch only sets it to 1 again.
			if( mUIManager.getCurFocusPage() != null ){
				mPageType = 1;
			}
		}
	}
	
	@Override
	public void request() {
		super.request();
	}
	
	@Override
	public DataCollect getBaseDataCollect() {
		initPageId();
		// Runs before the DataCollect is built, so a sort state exists for CTRL_ID by the time it
		// is returned.
		initSortData();
		DataCollect baseCollect = new DataCollect( CTRL_ID, pageId, mFrameId,mPageType, 
				IDS, table_Heads, DEFAULT_REQUEST_MESSAGE);
		return baseCollect;
	}

	@Override
	public View getFooterView() {
		return null;
	}
	
	@Override
	public String getExtrRequestStr(boolean isReset) {
		// Returns null, so this table adds no extra request text.
		return null;
	}

}
