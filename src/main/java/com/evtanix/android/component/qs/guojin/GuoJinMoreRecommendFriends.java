/*
 * Screen component that sends a fixed recommendation text by SMS to a phone number that is typed
 * in or passed in as a runtime parameter. onFinishInflate runs init, which wires the two buttons
 * and registers a receiver for the SMS-sent broadcast, and onRemove unregisters that receiver. A
 * send click validates the number, asks the handler to show a progress dialog, then sends the text
 * in parts, each carrying a PendingIntent for ACTION_SMS_SENT. The receiver cancels the dialog
 * through the handler and toasts the result. The contacts button only hands a frame change to
 * MiddlewareProxy.
 */
package com.evtanix.android.component.qs.guojin;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

public class GuoJinMoreRecommendFriends extends LinearLayout
		implements Component, View.OnClickListener, ComponentContainer {

	private EditText mPhoneNumberEt;
	private Button mSendBtn;
	private Button mAccessContactsBtn;
	/**
	 * Set by parseRuntimeParam, which may run before or after inflation, so both init and
	 * parseRuntimeParam copy it into the EditText.
	 */
	private String mPhoneNumber = null;
	private Context mContext = null;
	private SmsSendBroadcastReceiver mSmsSendBroadcastReceiver = null;
	/**
	 * Shared by the PendingIntent in sendMessage and the IntentFilter in init; if they differed,
	 * the receiver would never fire and the dialog would stay open.
	 */
	private static final String ACTION_SMS_SENT = "com.evtanix.component.SMS_SENT_ACTION";
	private NewsMoreNaviBar mNavibar;

	public GuoJinMoreRecommendFriends(Context context) {
		super(context);
		this.mContext = context;
	}

	public GuoJinMoreRecommendFriends(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void onPageFinishInflate() {// 组件所在的layout加载完成
	}

	@Override
	protected void onFinishInflate() {// 组件自己的layout加载完成
		super.onFinishInflate();
		// The child views exist only after inflation, so the findViewById lookups in init cannot
		// run any earlier.
		init();
	}

	private void init() {
		// The layout must hold a NewsMoreNaviBar with this id, or the cast fails or the next call
		// throws on null.
		mNavibar = (NewsMoreNaviBar) findViewById(R.id.newsMoreNaviBar);
		mNavibar.setNewsTitle(getContext().getString(
				R.string.text_title_recommend_friends));
		mPhoneNumberEt = (EditText) findViewById(R.id.phone_num);
		// Covers a number that parseRuntimeParam stored before the EditText existed.
		if (mPhoneNumber != null) {
			mPhoneNumberEt.setText(mPhoneNumber);
		}
		mSendBtn = (Button) findViewById(R.id.send_button);
		mSendBtn.setOnClickListener(this);
		mAccessContactsBtn = (Button) findViewById(R.id.access_contacts_button);
		mAccessContactsBtn.setOnClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SMS_SENT);
		mSmsSendBroadcastReceiver = new SmsSendBroadcastReceiver();
		// Registered on getContext(), the same context onRemove unregisters from.
		getContext().registerReceiver(mSmsSendBroadcastReceiver, intentFilter);
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * 关闭进度条
	 */
	private void cancelProgressbar() {
		// 15 is the handler's cancel case. The dialog lives only inside the handler, so every open
		// or close goes through a message.
		Message msg = new Message();
		msg.what = 15;
		handler.sendMessage(msg);
	}

	/**
	 * 显示进度条
	 */
	private void showProgressbar() {
		// These bundle keys must match, letter for letter, the keys handleMessage reads for case
		// 13.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("progressDialigBody", getContext().getResources()
				.getString(R.string.waiting_dialog_notice));
		bundle.putString("progressDialigTitle", getContext().getResources()
				.getString(R.string.waiting_dialog_title));
		msg.setData(bundle);
		msg.what = 13;
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.send_button:
			String phoneNumber = mPhoneNumberEt.getText().toString();
			// An invalid number only shows a toast, and no dialog is opened.
			if (EQUtils.checkMobilePhonenumber(phoneNumber)) {
				showProgressbar();
				String message = getContext().getString(
						R.string.text_message_contents);
				sendMessage(phoneNumber, message);
			} else {
				Toast.makeText(getContext(),
						getContext()
								.getString(R.string.text_toast_input_phonenumber),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.access_contacts_button:
			// 跳转到联系人页面
			EQGotoFrameAction action = new EQGotoFrameAction(1, 2069);
			// Navigation goes to frame 2069 through the middleware, not through a direct Activity
			// start.
			MiddlewareProxy.executorAction(action);
			break;
		default:
			break;
		}

	}

	private void sendMessage(String phoneNumber, String content) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// divideMessage splits text too long for one SMS. Each part is sent with the sent
			// PendingIntent, so a text split into 2 parts can fire the receiver twice, giving two
			// cancels and two toasts.
			ArrayList<String> divideMsgs = smsManager.divideMessage(content);
			for (String msg : divideMsgs) {
				Intent sentIntent = new Intent(ACTION_SMS_SENT);
				PendingIntent sentPi = PendingIntent.getBroadcast(getContext(),
						0, sentIntent, 0);
				smsManager.sendTextMessage(phoneNumber, null, msg, sentPi, null);
			}
		} catch (IllegalArgumentException e) {
		}
	}

	private void showMessageSendToast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
	}

	public Handler handler = new Handler() {
		// Created and closed only in handleMessage, so it persists across messages.
		private ProgressDialog myDialog = null;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 14: // 关闭进度条
				if (mContext != null && myDialog != null) {
					myDialog.dismiss();
				}
				break;
			case 13: // 显示进度条
				// A repeat show request while the dialog is up is dropped, so a second send does
				// not stack dialogs.
				if (myDialog != null && myDialog.isShowing()) {
					break;
				}
				Bundle b = msg.getData();
				String progressDialogBody = b.getString("progressDialigBody");
				String progressDialogTitle = b.getString("progressDialigTitle");
				if (mContext != null) {
					// The last two arguments make the dialog indeterminate and cancelable, so the
					// user can dismiss it with back.
					myDialog = ProgressDialog.show(mContext,
							progressDialogTitle, progressDialogBody, true, true);
				}
				break;
			case 15: // 取消进度条
				// Only a dialog that is still showing is cancelled, so a second cancel from a
				// multi-part send does nothing.
				if (mContext != null && myDialog != null) {
					if (myDialog.isShowing()) {
						myDialog.cancel();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onRemove() {
		// Nulling the field lets a second onRemove skip unregisterReceiver, which throws
		// IllegalArgumentException for a receiver that is no longer registered.
		if (mSmsSendBroadcastReceiver != null) {
			getContext().unregisterReceiver(mSmsSendBroadcastReceiver);
			mSmsSendBroadcastReceiver = null;
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a parameter whose value type is 26 is taken as the phone number, and its value is
		// cast to String.
		if (param != null
				&& param.getValueType() == 26) {
			mPhoneNumber = (String) param.getValue();
		}
		// Before inflation mPhoneNumberEt is null, so the number is only stored here and init
		// applies it later.
		if (mPhoneNumber != null && mPhoneNumberEt != null) {
			mPhoneNumberEt.setText(mPhoneNumber);
		}
	}

	private class SmsSendBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every result, success or error, first closes the progress dialog.
			cancelProgressbar();
			String message = null;
			// The result code is the one the SMS stack set when firing the PendingIntent. All four
			// listed error codes map to the same error text.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				message = context.getString(R.string.text_message_sent);
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				message = context.getString(R.string.text_message_send_error);
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				message = context.getString(R.string.text_message_send_error);
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				message = context.getString(R.string.text_message_send_error);
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				message = context.getString(R.string.text_message_send_error);
				break;
			}
			showMessageSendToast(message);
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
}
