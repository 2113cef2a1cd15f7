/*
 * Confirmation panel with two buttons that hand control to its hosting LoginAndRegisterActivity:
 * one calls exitLogin, the other goBack.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 跳转到应用内的确认页面
 * 
 */
public class JumpConfirm extends LinearLayout implements View.OnClickListener {
	private Button btnJump;
	private Button btnBack;

	private LoginAndRegisterActivity activity;

	public JumpConfirm(Context context) {
		super(context);
	}

	public JumpConfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The cast assumes the view's context is a LoginAndRegisterActivity; any other context
		// throws ClassCastException here.
		activity = (LoginAndRegisterActivity) getContext();

		btnJump = (Button) findViewById(R.id.btn_ok);
		btnJump.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.btn_back_register);
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == btnJump) {
			activity.exitLogin();
		} else if (v == btnBack) {
			activity.goBack();
		}
	}

}
