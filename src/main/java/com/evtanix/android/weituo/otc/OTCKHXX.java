/*
 * Shows a greeting header built from the customer name in a control-data reply. onFinishInflate
 * binds the text view, and each reply rewrites it.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evtanix.android.view.base.MLinearLayout;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;

/**
 * 客户信息
 */
public class OTCKHXX extends MLinearLayout {

	/**
	 * 问候用户
	 */
	TextView greetingView;

	public OTCKHXX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initRequest() {
		PAGE_ID = 22268;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		greetingView = (TextView) findViewById(R.id.header_customer_text);
	}

	@Override
	public void handleCtrlDataReply(StuffCtrlStruct ctrlData) {
		StringBuilder greeting = new StringBuilder();
		greeting.append("尊敬的");

		// When no name is sent, the greeting becomes "尊敬的--,您好：".
		String customerName = ctrlData.getCtrlContent(1111);
		if (customerName != null) {
			greeting.append(customerName);
		} else {
			greeting.append("--");
		}

		greeting.append(",您好：");

		greetingView.setText(greeting);
	}
}
