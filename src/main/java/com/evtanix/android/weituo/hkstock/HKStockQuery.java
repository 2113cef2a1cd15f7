/*
 * Sets up a query page on its base class with one fixed frame id and page id. Its container
 * callbacks give no title, no bottom bar and no menu handling.
 */
package com.evtanix.android.weituo.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBase;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class HKStockQuery  extends WeiTuoQueryComponentBase implements ComponentContainer {
    
    
    public static final int WJSMX_FRAME_ID= 3202;
	public static final int WJSMX_PAGE_ID= 21627;
	
	public HKStockQuery(Context context) {
		super(context);
		init();
	}
	
	
	public HKStockQuery(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
    }


	/**
	 * Both constructors call this, so the ids are set before any runtime param arrives.
	 */
	private void init(){
		frameId = WJSMX_FRAME_ID;
		pageId = WJSMX_PAGE_ID;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		if(param == null){
			return;
		}
		if(param.getValueType()==5){
			int id = (Integer)param.getValue();
			  	    if(id == 2696){
				    		frameId = WJSMX_FRAME_ID;
	        	            pageId = WJSMX_PAGE_ID;
	        	    }
			  	   
		}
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
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menu) {
		return false;
	}

}
