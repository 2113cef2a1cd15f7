/*
 * Shows one agreement toggle made of an info text and a button. request() queries the current
 * status, and receive() hands each reply to AgreementHandler as a Message, so views are only
 * touched in handleMessage. A control reply sets agreementStatus and reveals both views with
 * wording chosen by that status. A text reply opens one of two notice dialogs for ids 3016 and
 * 3059, or else a plain message dialog. A click submits control 36676 with value 2 under the
 * submit request id, and receive depends on onFinishInflate having created the handler.
 */
package com.evtanix.android.weituo.otc;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import unnamed.DialogUtils;
import unnamed.DialogFactory;
import unnamed.NoticeFirstButtonListener;
import unnamed.NoticeSecondButtonListener;
import unnamed.NoticeButtonListener;
import unnamed.ElectAgreementDismissListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class OTCElectAgreement extends LinearLayout implements View.OnClickListener, Component, ComponentContainer,
		NetWorkClinet
{
	/**
	 * Both ids go to frame 3649 through MiddlewareProxy.request; the query uses the first and a
	 * button click uses the second.
	 */
	private final int queryRequestId = 22257;
	private final int submitRequestId = 22259;
	private TextView infoText;
	private Button actionButton;
	/**
	 * Last value parsed from control 1111. A value of 1 selects the cancel wording, and any other
	 * value selects the agree wording, including the initial 0 or an old value kept after a parse
	 * failure.
	 */
	private int agreementStatus = 0;
	/**
	 * Message codes that AgreementHandler.handleMessage switches on.
	 */
	public static final int HANDLE_CTRL_DATA = 2;
	public static final int HANDLE_TEXT_DATA = 3;
	public static final int HANDLER_LOGIN_FIRST = 4;
	private AgreementHandler messageHandler;

	public OTCElectAgreement(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OTCElectAgreement(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OTCElectAgreement(Context context) {
		super(context);
	}
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_bg_color));
		actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), 2130838487));
		int textColor = ThemeManager.getColor(getContext(), R.color.new_blue);
		infoText.setTextColor(textColor);
	}	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// initViews must run first, because applyTheme dereferences the views it looks up.
		initViews();
		applyTheme();
	}
	private void initViews() {
		infoText = (TextView)findViewById(R.id.elect_agree_info);
		actionButton = (Button)findViewById(R.id.elect_agree_button);
		
		// Both stay hidden until the agreement status has been received
		infoText.setVisibility(INVISIBLE);
		actionButton.setVisibility(INVISIBLE);
		actionButton.setOnClickListener(this);
		
		// Created during inflation, so the no-arg Handler binds to that thread's looper and
		// replies are handled there.
		messageHandler = new AgreementHandler();
	}
	
	@Override
	public void onPageFinishInflate() {
		
	}

	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {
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
	public void parseRuntimeParam(EQParam param) {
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
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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

	@Override
	public void receive(StuffBaseStruct paramDataMessage) {
		// Null and other reply types are dropped; the two known kinds are forwarded with the
		// struct as msg.obj.
		if (paramDataMessage != null) {
			if (paramDataMessage instanceof StuffCtrlStruct) {
				final Message message = new Message();
				message.what = HANDLE_CTRL_DATA;
				message.obj = paramDataMessage;
				messageHandler.sendMessage(message);
			} else if (paramDataMessage instanceof StuffTextStruct){
				final Message message = new Message();
				message.what = HANDLE_TEXT_DATA;
				message.obj = paramDataMessage;
				messageHandler.sendMessage(message);
			}
		}
	}

	@Override
	public void request() {
		// The status query carries no request text, and its reply comes back through receive.
		MiddlewareProxy.request(3649, queryRequestId, getInstanceId(), null);
	}
	public int getInstanceId() {
		// Stays -1 when allocation throws QueueFullException, and the caller then sends the
		// request with that id.
		int iId = -1;
		try {
			iId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return iId;
	}
	
	@Override
	public void onClick(View v) {
		// Every click sends control value 2, whatever the current status; any follow-up dialog
		// comes from the reply through receive.
		MiddlewareProxy.request(3649, submitRequestId, getInstanceId(), getRequestText(2));
	}
	
	public String getRequestText(int ctrlValue) {
		// Builds newline-separated key=value lines for one control, e.g. getRequestText(2) gives
		// ctrlcount=1, ctrlid_0=36676 and ctrlvalue_0=2 on three lines.
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=1\n")
		.append("ctrlid_0=36676\n")
		.append("ctrlvalue_0=").append(ctrlValue);

		return sb.toString();
	}
	private void updateControlStatus(StuffCtrlStruct ctrlData) {
		if (ctrlData != null) {
			String ctrlRequireStatus = ctrlData.getCtrlContent(1111).trim();
			try {
				// A non-numeric value leaves agreementStatus unchanged, and the views below are
				// still updated and shown.
				agreementStatus = Integer.parseInt(ctrlRequireStatus);
			} catch (NumberFormatException exception) {
				exception.printStackTrace();
			}
			actionButton.setText(agreementStatus == 1 ? getResources().getString(R.string.agreement_cancel)
					: getResources().getString(R.string.agreement));
			infoText.setText(agreementStatus == 1 ? getResources().getString(R.string.info_agreement_cancel)
					: getResources().getString(R.string.info_agreement));
			actionButton.setVisibility(VISIBLE);
			infoText.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Returns true only for ids 3016 and 3059, which get their own dialogs; for every other id the
	 * handler shows a generic dialog.
	 */
	private boolean handleNoticeReply(StuffTextStruct errorResponse) {
		boolean flag = false;
		if (errorResponse != null) {
			final int errorCode = errorResponse.getId();
			final String errorTitle = errorResponse.getCaption();
			final String errorMessage = errorResponse.getContent();
			if (errorCode == 3016) {
				showNoticeDialog(errorTitle, errorMessage, errorCode);
				flag = true;
			} else if (errorCode == 3059) {
				showNoticeDialog(errorTitle, errorMessage, errorCode);
				flag = true;
			}
		}
		return flag;
	}
	
	private void showNoticeDialog(String errorTitle, String errorMessage, int errorCode) {
		// 3016 gets a two-button dialog with one listener per button. 3059 gets a single-button
		// dialog plus a dismiss listener, so any dismissal reaches ElectAgreementDismissListener.
		if (errorCode == 3016) {
			Dialog dialog = DialogFactory.createTwoButtonDialog(getContext(), 
					errorTitle, errorMessage, getResources().getString(R.string.first_button_warning),
					getResources().getString(R.string.second_button_warning));
			// The first listener goes on btn_right and the second on btn_left, so the pairing
			// follows the view ids in DialogFactory's layout.
			Button firstButton = (Button) dialog.findViewById(R.id.btn_right);
			firstButton.setOnClickListener(new NoticeFirstButtonListener(this, dialog));
			
			Button secondButton = (Button) dialog.findViewById(R.id.btn_left);
			secondButton.setOnClickListener(new NoticeSecondButtonListener(this, dialog));
			
			dialog.show();
		} else if (errorCode == 3059){
			Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
					errorTitle, errorMessage, getResources().getString(R.string.second_button_warning));
			Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
			confirmButton.setOnClickListener(new NoticeButtonListener(this, dialog));
			dialog.setOnDismissListener(new ElectAgreementDismissListener(this));
			dialog.show();
		}
	}
	
	class AgreementHandler extends Handler{
		private AgreementHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CTRL_DATA:
				if (msg.obj instanceof StuffCtrlStruct) {
					updateControlStatus((StuffCtrlStruct)msg.obj);
				}
				break;
			case HANDLE_TEXT_DATA:
				if (msg.obj instanceof StuffTextStruct) {
					final StuffTextStruct errorResponse = (StuffTextStruct) msg.obj;
					boolean handled = handleNoticeReply(errorResponse);
					if (!handled) {
						// An empty caption is replaced by the generic tip title, and the content
						// is shown as it is.
						String splitTip = TextUtils.isEmpty(errorResponse.getCaption()) ? 
								getResources().getString(R.string.tip) : errorResponse.getCaption();
						DialogUtils.show(getContext(), splitTip, errorResponse.getContent(), 
								getResources().getString(R.string.button_ok), null);
					}
				}
				break;
			case HANDLER_LOGIN_FIRST:
				ToastWindow.makeToast(getContext(), getContext().
						getResources().getString(R.string.login_first), 
						4000, 
						1).show();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Static accessor for the private status field.
	 */
	public static int getAgreementStatus(OTCElectAgreement agreement) {
		return agreement.agreementStatus;
	}

}
