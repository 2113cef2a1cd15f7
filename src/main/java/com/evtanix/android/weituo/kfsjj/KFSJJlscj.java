/*
 * Lists history records for a date range through the shared WeiTuoQueryComponentBaseDate query
 * page. onFinishInflate sets this page's frame, page and ctrl ids, and requestByDate sends the
 * query through the middleware. handleTipsMessage shows server tips in an alert dialog. The "qsid"
 * config limits the date range for one value and replaces the title for another.
 */
package com.evtanix.android.weituo.kfsjj;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.base.WeiTuoQueryComponentBaseDate;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ConfirmListener;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;

public class KFSJJlscj extends WeiTuoQueryComponentBaseDate{

	public static final int LISHI_FRAME_ID = 2604;
	
	public static final int LISHI_PAGE_ID = 2033;
	
	public KFSJJlscj(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KFSJJlscj(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		// The base class has to inflate first, because timeSetView is used below.
		super.onFinishInflate();
		FRAME_ID = LISHI_FRAME_ID;
		PAGE_ID = LISHI_PAGE_ID;
		ctrlId = "2026";
	    HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String QSID = reader != null ?  reader.getConfig("qsid") : ""; //分支ID
		if ("85".equals(QSID)) {//只能查询当天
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
			// When both dates are today, empty strings stand in for the dates in the built
			// parameters.
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
					getInstanceId(), buildRequestParams("",""));
		}else{
			MiddlewareProxy.request(FRAME_ID, PAGE_ID,
	        		getInstanceId(), buildRequestParams(beginDate, endDate));
		}
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		String tips =errorResponse.getContent();
		// A reply with id 3005 empties the list, and the tip dialog is still shown afterwards.
		if(errorResponse.getId() == 3005){
			queryByDate();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// The confirm listener is given this view, so the dialog's button acts on this page.
		builder.setTitle(getResources().getString(R.string.alert_dialog_message)).setMessage(tips)
				.setPositiveButton(
						"确定",
						new ConfirmListener(this));
		builder.create().show();
	}

	/**
	 * Only empties the adapter's data model; no new request is sent.
	 */
	private void queryByDate() {
		simpleListAdapter.clearDataModel();
	}

	@Override
	public String getNoDataTipStr() {
		return "没有符合条件的历史成交数据";
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// Returns null for any qsid other than "343"; only that value gets a title struct with
		// both sides visible and a replaced title.
		TitleBarStruct config = null;
		HangqingConfigManager reader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		String QSID = reader.getConfig("qsid");
		if ("343".equals(QSID)) {//更改标题
			config = new TitleBarStruct();
			config.setTitleBarLeftVisible(true);
			config.setTitleBarRightVisible(true);
			config.setTitle(getResources().getString(R.string.weituo_kfsjj_qq_layout_lscj_7));
		}
		return config;
	}
	
	@Override
	public void onForeground() {
		super.onForeground();
	}
	
}
