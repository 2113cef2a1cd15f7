/*
 * Content of the exit confirmation dialog shown over the login activity. OK sends the middleware
 * exit action, closes the dialog and calls exitLogin on the activity, while Cancel only closes the
 * dialog. setDialog must be called with the inflated dialog before either button responds, and the
 * Component lifecycle callbacks do nothing.
 */
package com.evtanix.android.view;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;

import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;

public class ExitAppQS extends LinearLayout implements Component,
		View.OnClickListener {

	private LoginAndRegisterActivity loginActivity;

	private Dialog dialog;

	private Button okButton;

	private Button cancelButton;

	public ExitAppQS(Context context) {
		super(context);
	}

	public ExitAppQS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The context must be a LoginAndRegisterActivity, or this cast throws ClassCastException
		// during inflation.
		loginActivity = (LoginAndRegisterActivity) getContext();
	}

	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the ones setDialog bound; a click from any other
		// view is ignored.
		if (v == okButton) {
			MiddlewareProxy.executorAction(new EQExitappAction(1));
			if (dialog != null) {
				dialog.dismiss();
			}
			loginActivity.exitLogin();
		} else if (v == cancelButton) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
		// The dialog layout must hold ok_button, cancel_button and an ExitNotice under
		// exit_content; if a view is missing, a NullPointerException is thrown here.
		okButton = (Button) dialog.findViewById(R.id.ok_button);
		okButton.setOnClickListener(this);
		cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);
		ExitNotice notice = (ExitNotice) dialog.findViewById(R.id.exit_content);
		notice.setTextColor(ThemeManager.getColor(getContext(),
				R.color.gray_999999));
	}
}
