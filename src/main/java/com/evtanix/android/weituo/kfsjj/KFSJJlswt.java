/*
 * Lists past commission records for a date range through the shared WeiTuoQueryComponentBaseDate
 * query page, using frame 2604 and page 2032. requestByDate drops the dates when both are today.
 * The "qsid" config limits the date range for one value and replaces the title for another.
 */
package com.evtanix.android.weituo.kfsjj;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.session.HangqingConfigManager;

public class KFSJJlswt extends WeiTuoQueryComponentBaseDate implements View.OnClickListener{

	public static final int DRWT_FRAME_ID = 2604;
	
	public static final int DRWT_PAGE_ID = 2032;
	
	public KFSJJlswt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KFSJJlswt(Context context) {
		// Passes null attributes to the two-argument constructor, so both paths run the same
		// setup.
		this(context, null);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Only the frame and page ids are set here; ctrlId keeps whatever value the base class
		// gives it.
		FRAME_ID = DRWT_FRAME_ID;
		PAGE_ID = DRWT_PAGE_ID;
	    HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String QSID = reader != null ?  reader.getConfig("qsid") : ""; //分支ID
		if ("85".equals(QSID)) {//默认只能查询当天
			timeSetView.setQueryTime(0);
		}
	}
	
	/**
	 * 向服务器发送请求
	 */
	@Override
	public void requestByDate(String beginDate, String endDate) {
		// 说明：1.发送明细查询请求的时候，若起始日期和截止日期都等于today，则不带日期请求
		if(isToday(beginDate) && isToday(endDate)){
			// Empty strings replace both dates, so a today-only query is sent without a date
			// range.
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
					getInstanceId(), buildRequestParams("",""));
		}else{
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
	        		getInstanceId(), buildRequestParams(beginDate, endDate));
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Returns null unless qsid is "343", which gets a custom title with both title bar sides
		// visible.
		TitleBarStruct config = null;
		HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String QSID = reader.getConfig("qsid");
		if ("343".equals(QSID)) {//更改标题
			config = new TitleBarStruct();
			config.setTitleBarLeftVisible(true);
			config.setTitleBarRightVisible(true);
			config.setTitle(getResources().getString(R.string.weituo_kfsjj_qq_layout_lswt_7));
		}
		return config;
	}
	
	@Override
	public void onForeground() {
		super.onForeground();
	}
	
}
