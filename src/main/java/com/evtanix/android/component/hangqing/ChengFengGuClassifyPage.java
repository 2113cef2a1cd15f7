/*
 * Declares a ColumnDragableTable that also implements ComponentContainer but adds no behaviour:
 * the lifecycle callbacks are empty, onMenuItemSelected and getBottomVisiable return false, and
 * the other overrides return null.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.evtanix.android.component.ColumnDragableTable;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class ChengFengGuClassifyPage extends ColumnDragableTable implements ComponentContainer {

    public ChengFengGuClassifyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChengFengGuClassifyPage(Context context) {
        super(context);
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }
    

	/**
	 * Returns null for both hangqing and other requests, so no extra request text is supplied.
	 */
	@Override
	public String getExtrRequestStr(boolean isHangqingRequest) {
		return null;
	}


	@Override
	public DataCollect getBaseDataCollect() {
		return null;
	}


	@Override
	public View getFooterView() {
		return null;
	}


	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}
    
    
}
