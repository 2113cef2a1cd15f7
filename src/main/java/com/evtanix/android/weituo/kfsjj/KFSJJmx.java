/*
 * Lists detail records through the shared date query page, building its own date parameter string
 * instead of buildRequestParams. A function switch can hide the date controls.
 */
package com.evtanix.android.weituo.kfsjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.TitleBarStruct;

public class KFSJJmx extends WeiTuoQueryComponentBaseDate{
	
	/**
	 * 按日期查询的请求参数，起始日期部分
	 */
	public static final String BUTTON_REQUEST_1 = "ctrlcount=2\nctrlid_0=3619\nctrlvalue_0=";

	/**
	 * 按日期查询的请求参数，截止日期部分
	 */
	public static final String BUTTON_REQUEST_2 = "\nctrlid_1=3620\nctrlvalue_1=";
	
	public KFSJJmx(Context context) {
		super(context);
	}

	public KFSJJmx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		FRAME_ID = 2648;
		PAGE_ID  = 20117;
		// The function value defaults to 0, which keeps the date picker and query button; only
		// 10000 hides them.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("kfsjj_dqlc_layout_model", 0) == 10000) {
			timeSetView.setVisibility(View.GONE);
			queryButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 向服务器发送请求
	 */
	@Override
	public void requestByDate(String beginDate, String endDate) {
		// 说明：1.发送明细查询请求的时候，若起始日期和截止日期都等于today，则不带日期请求
		if(isToday(beginDate) && isToday(endDate)){
			// A today-only query sends null parameters, so no date fields reach the server.
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
					getInstanceId(), null);
		}else{
			StringBuffer mingxiBuffer = new StringBuffer(BUTTON_REQUEST_1);
			mingxiBuffer.append(beginDate).append(BUTTON_REQUEST_2).append(endDate);
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
	        		getInstanceId(), mingxiBuffer.toString());
		}
	}
	
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.weituo_kfsjj_nodata_tx);
	}
	
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		String title = getResources().getString(R.string.kfsjj_layout_mx_title);
		// An empty title resource leaves the title unset; the left side of the title bar is still
		// made visible.
		if(title!=null&&!"".equals(title)){
			config.setTitle(title);
		}
		config.setTitleBarLeftVisible(true);
		return config;
	}
}
