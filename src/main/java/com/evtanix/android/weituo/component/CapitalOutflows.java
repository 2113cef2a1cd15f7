/*
 * Fund transfer-out screen. After inflation it finds its widgets and requests the transferable
 * amount. A control reply is passed to MyHandler, which writes the trimmed content of control
 * 36844 into the amount field. Tapping the transfer button sends the trimmed password and amount
 * to the transfer page as a text request with two controls. A text reply opens a two-button
 * dialog, and confirming or any other dismissal requests the amount again so the field is
 * refreshed.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class CapitalOutflows extends RelativeLayout implements Component, NetWorkClinet, View.OnClickListener {
	private static final int FRAME_ID = 2678;
	private static final int PAGE_ID = 20284;

	/**
	 * The only message code MyHandler acts on; any other code is ignored.
	 */
	public static final int UPDATE_CTRL_DATA = 0x04;

	private static final int TRANSFER_PAGE_ID = 20282;
	
	private String content;
	private String title;
	/**
	 * 可以转账金额value
	 */
	private TextView foundsMoneyValue;

	/**
	 * 交易密码
	 */
	private EditText transactionPassword;

	/**
	 * 转账金额
	 */
	private EditText transferMoney;
	/** 转账按钮 */
	private Button buttonTransfer;

	/**
	 * Created in init; the no-argument Handler binds to the inflating thread's looper, so
	 * handleCtrlData updates views on that thread.
	 */
	private MyHandler handler;

	public CapitalOutflows(Context context) {
		super(context);
	}

	public CapitalOutflows(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		handler = new MyHandler();
		foundsMoneyValue = (TextView) findViewById(R.id.founds_money_value);
		transactionPassword = (EditText) findViewById(R.id.transaction_password);
		transferMoney = (EditText) findViewById(R.id.transfer_money);
		buttonTransfer = (Button) findViewById(R.id.button_transfer);
		buttonTransfer.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		/** 请求可取金额数据 */
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);
	}

	/**
	 * Returns the id QueueManagement assigns to this view, which is passed with each request. It
	 * returns -1 when QueueFullException is thrown.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * Builds newline-separated key=value text: ctrlcount=2, then ctrlid_0=3013 with the password
	 * and ctrlid_1=36725 with the amount. Example: password "1234" and amount " 50 " end with
	 * ctrlvalue_0=1234 and ctrlvalue_1=50. Empty fields are sent as empty values.
	 */
	@Override
	public void onClick(View v) {
		/** 请求转账 */
		String s = "ctrlcount=2" + "\n" + "ctrlid_0=3013" + "\n" + "ctrlvalue_0=" + transactionPassword.getText().toString().trim() + "\n" + "ctrlid_1=36725" + "\n" + "ctrlvalue_1="
				+ transferMoney.getText().toString().trim();
		/** 20282 */
		MiddlewareProxy.request(FRAME_ID, TRANSFER_PAGE_ID, getInstanceId(), s);
	}

	@Override
	public void request() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct == null) {
			return;
		}
		// Control data is handed to the handler, while text replies are shown through post on the
		// view's thread.
		if (struct instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) struct;
			Message message = new Message();
			message.what = UPDATE_CTRL_DATA;
			message.obj = ctrlStruct;
			handler.sendMessage(message);
		} else if (struct instanceof StuffTextStruct) {
			final StuffTextStruct textStruct = (StuffTextStruct) struct;
			content = textStruct.getContent();
			title = textStruct.getCaption();
			// A reply with neither content nor caption is ignored here. A reply with only a
			// caption is also dropped later, because showDialog needs content.
			if (content == null && title == null) {
				return;
			}
			post(new Runnable() {
				public void run() {
					showDialog(textStruct);
				}
			});
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_CTRL_DATA) {
				if (msg.obj instanceof StuffCtrlStruct) {
					handleCtrlData((StuffCtrlStruct) msg.obj);
				}
			}
		}

	}

	/**
	 * A null or empty amount leaves the field showing its previous text.
	 */
	private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			return;
		}
		/** 可转金额 */
		String canTransferMoney = ctrlStruct.getCtrlContent(36844);
		if (canTransferMoney == null || canTransferMoney.equals("")) {

		} else {
			String s = canTransferMoney.trim();
			foundsMoneyValue.setText(s);
		}

	}

	/**
	 * The dialog's confirm button is looked up by R.id.ok_btn. Confirm sends the amount request
	 * and dismisses the dialog, which fires the dismiss listener and sends the request again.
	 * Cancel or back sends it only once, through the dismiss listener.
	 */
	private void showDialog(StuffTextStruct stuffTextStruct) {
		if (stuffTextStruct == null) {
			return;
		}

		String content = stuffTextStruct.getContent();
		if (content == null) {
			return;
		}
		String okStr = getResources().getString(R.string.label_ok_key);
		String noStr = getResources().getString(R.string.button_cancel);
		final Dialog dialog;
		dialog = DialogFactory.getTwoBtnDialog(getContext(), "出入金提示", content, noStr, okStr);
		Button confirmButton = (Button) dialog.findViewById(R.id.ok_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dialog != null) {
					MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);
					dialog.dismiss();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), null);
			}
		});
		dialog.show();
	}

}
