/*
 * Landscape table on ColumnDragableTable that returns null from all three overrides: extra request
 * text, base data collection and footer view.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.view.View;

/**
 * 
 * DDE排名横屏表格
 * 
 */
public class JiShiDDETableLandscape extends ColumnDragableTable {

	public JiShiDDETableLandscape(Context context) {
		super(context);
	}
	
	@Override
	public String getExtrRequestStr(boolean scrollCorp) {
		return null;
	}

	@Override
	public ColumnDragableTable.DataCollect getBaseDataCollect() {
		return null;
	}

	@Override
	public View getFooterView() {
		return null;
	}
}
