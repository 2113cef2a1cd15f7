/*
 * Table page for credit-limit query results from frame 2601, page 21533, with a fixed empty-table
 * message and a one-button result dialog.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.CreditQueryDismissListener;
import unnamed.CreditQueryMsgRunnable;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.AppEntryHolder;

/**
 * 银证业务_微贷通_小贷额度查询
 */
public class WeituoMicroloanCreditQueryNew extends WeiTuoColumnDragableTable implements View.OnClickListener{
	public WeituoMicroloanCreditQueryNew(Context context) {
		super(context);
	}

	public WeituoMicroloanCreditQueryNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		String content=errorResponse.getContent();
		String contratResultstr = getResources().getString(R.string.contract_set_result);
		// Only the contract_set_result text is passed on, as a runnable posted to the UI thread;
		// other tips are ignored.
		if(contratResultstr.equals(content)){
			post(new CreditQueryMsgRunnable(this, errorResponse));
		}
	}
	@Override
	public void request() {
		// Without a login the base requestData() runs; with one, an empty-parameter query goes out
		// under this view's instance id.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			MiddlewareProxy.request(2601,
					21533, getInstanceId(), "");
		}
	}
	
	/**
	 * A literal rather than a string resource, returned as-is by getNoDataTipStr().
	 */
	private String noLimitText = "没有授信额度信息";
	@Override
	public String getNoDataTipStr() {
		return noLimitText;
	}

	/**
	 * duration is not read here; the button's listener receives this page.
	 */
	public void showRetMsgDialog(String msg, int duration) {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.alert_dialog_tip))
				.setMessage(msg)

				.setPositiveButton("确定", new CreditQueryDismissListener(this))
				.create();
		dialog.show();
	}	
}
