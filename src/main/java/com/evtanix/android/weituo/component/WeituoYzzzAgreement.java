/*
 * Shows an agreement page and turns server text replies into dialogs. Its confirm button starts
 * disabled and is driven by listener classes that receive this view. receive forwards only
 * StuffTextStruct replies, through a Message, to MessageHandler, which calls showRetMsgDialog on
 * the handler's thread. init, run from onFinishInflate, creates that handler and binds the button
 * and checkbox, so it must run before any reply arrives. The remaining component and container
 * callbacks do nothing here.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evtanix.exception.QueueFullException;

import unnamed.YzzzAgreementCheckListener;
import unnamed.AgreementConfirmListener;
import unnamed.AgreementRequestListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import unnamed.YzzzAgreementMsgDismissListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;

/**
 * 查询协议内容
 *
 */
public class WeituoYzzzAgreement extends LinearLayout implements
		Component, ComponentContainer, NetWorkClinet {

	/**
	 * These are public frame and page ids; nothing in this class sends to them itself.
	 */
	public static final int SIGN_FRAMEID = 2602;
	public static final int SIGN_PAGEID = 22422;

	public static final int DIALOG_MSG_TIP = 1;
	

	private Button confirmButton;
	private CheckBox agreeCheckBox;

	/**
	 * Created in init with Handler's no-argument constructor, so it is bound to the Looper of the
	 * thread that inflates the view.
	 */
	private MessageHandler handler;



	public WeituoYzzzAgreement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoYzzzAgreement(Context context) {
		super(context);
	}


	@Override
	public void receive(StuffBaseStruct dataMessage) {
		if (dataMessage != null) {
			if (dataMessage instanceof StuffTextStruct) {
				Message msgTip = new Message();
				msgTip.what = DIALOG_MSG_TIP;
				msgTip.obj = dataMessage;
				handler.sendMessage(msgTip);
			}
		}
	}

	/**
	 * Left empty; requests go out from the listeners, which get ids through getInstanceIdOf.
	 */
	@Override
	public void request() {

	}

	

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		handler = new MessageHandler();
		confirmButton = (Button) findViewById(R.id.bt);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agreeBtn);

		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(new AgreementRequestListener(this));
		agreeCheckBox.setOnCheckedChangeListener(new YzzzAgreementCheckListener(this));
	}

	/**
	 * 获取请求id
	 */
	private int getInstanceId() {
		// Stays -1 when the id queue is full, and that -1 is returned to the caller.
		int instanceId = -1;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	// 拼装柜台返回的提示框信息
	public void showRetMsgDialog(StuffBaseStruct msg) {
		// The cast holds for calls from MessageHandler, since receive only forwards
		// StuffTextStruct.
		StuffTextStruct errorMsg = (StuffTextStruct) msg;
		String content = errorMsg.getContent();
		String title = errorMsg.getCaption();
		Dialog dialog;
		// Code 3012 gets a single-button dialog whose OK button is rebound to
		// AgreementConfirmListener, with null title or content shown as "". Every other code gets
		// a plain alert closed by YzzzAgreementMsgDismissListener.
		if (errorMsg.getId() == 3012) {
			String positiveBtnText = getResources().getString(
					2131165209);

			dialog = DialogFactory.createSingleButtonDialog(getContext(), title == null ? ""
							: title.toString(), content == null ? ""
							: content.toString(), positiveBtnText);
			// The button is looked up in the dialog's own layout, so that layout must contain
			// R.id.btn_left.
			Button btn = (Button) dialog
					.findViewById(R.id.btn_left);
			btn.setOnClickListener(new AgreementConfirmListener(this, dialog));
		} else {
			dialog = new AlertDialog.Builder(getContext()).setTitle(getResources().getString(2131165241))
					.setMessage(content).setPositiveButton("确定", new YzzzAgreementMsgDismissListener(this)).create();
		}
		dialog.show();
	}

	

	@SuppressLint("HandlerLeak")
	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The obj is the StuffTextStruct queued by receive.
			case DIALOG_MSG_TIP:
				showRetMsgDialog((StuffBaseStruct) msg.obj);
				break;

			default:
				break;
			}
		}
	}

	



	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onForeground() {

	}
	
	@Override
	public void onComponentContainerForeground() {
	  
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onBackground() {

	}
	@Override
	public void onComponentContainerBackground() {
	  
	}

	@Override
	public void onRemove() {
		
	}
	@Override
	public void onComponentContainerRemove() {
	  
	}

	/**
	 * Returns 0 without reading p.
	 */
	public int OnNotifyProcess(String p) {
		return 0;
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

	// Accessors for the page's listeners in package unnamed
	public static Button getConfirmButtonOf(WeituoYzzzAgreement agreement) {
		return agreement.confirmButton;
	}

	/**
	 * Lets listeners outside this package obtain an instance id for this view; each call goes
	 * through allocateInstanceId again.
	 */
	public static int getInstanceIdOf(WeituoYzzzAgreement agreement) {
		return agreement.getInstanceId();
	}
}
