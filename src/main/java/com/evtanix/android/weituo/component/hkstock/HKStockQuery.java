/*
 * Configures the shared daily-query base component to use frame 3202 and page 21627. It hides the
 * bottom bar, returns no title and handles no menu items. Its container lifecycle hooks do
 * nothing.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import com.evtanix.android.component.WeituoDrwtQueryComponentBase;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class HKStockQuery extends WeituoDrwtQueryComponentBase implements
		ComponentContainer {

	/**
	 * 查询页面ID
	 */
	public static final int WJSMX_PAGE_ID = 21627;
	/**
	 * 查询FrameId
	 */
	public static final int WJSMX_FRAME_ID = 3202;

	public HKStockQuery(Context context) {
		super(context);
		init();
	}

	public HKStockQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Sets the base class's frame and page fields when the object is constructed.
		DRWT_FRAME_ID = WJSMX_FRAME_ID;
		DRWT_PAGE_ID = WJSMX_PAGE_ID;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only an Integer flag of 2696 with value type 5 sets the fields, and it sets them to the
		// same values init uses. Other params leave the fields unchanged.
		if (param != null) {
			if (param.getValueType() == 5) {
				int flag = (Integer) param.getValue();
				if (flag == 2696) {
					DRWT_FRAME_ID = WJSMX_FRAME_ID;
					DRWT_PAGE_ID = WJSMX_PAGE_ID;
				}
			}
		}
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}
}
