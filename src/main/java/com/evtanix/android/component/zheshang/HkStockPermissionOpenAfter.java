/*
 * Shows a series of agreement steps, with one title from stock_permission_after_title per step,
 * and fetches each step's text from the server before the user may tick the checkbox and move on.
 * request loads step 0. receive decodes replies into the stepContents cache and hands them to
 * ResultHandler. onClick and doNextStep move forward, and onKeyDown moves back. All of them share
 * stepIndex, which counts the steps shown so far, so stepIndex - 1 indexes both the titles and the
 * cached text. getTitleStruct must run before doNextStep or doForBackEvent, because it is the only
 * place titleText is assigned.
 */
package com.evtanix.android.component.zheshang;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.io.UnsupportedEncodingException;

import unnamed.TitleBarViewFactory;
import unnamed.PermissionConfirmListener;
import unnamed.PermissionCancelListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Base64;
import com.evtanix.android.weituo.hkstock.HkStockPermissionOpen;
import com.evtanix.android.ui.NetWorkClinet;

public class HkStockPermissionOpenAfter extends RelativeLayout implements
		View.OnClickListener, Component, ComponentContainer, NetWorkClinet, PageCanBackListener {

	private Button nextButton; // 下一步
	private CheckBox agreeCheckBox; // 协议
	private TextView titleText;
	private TextView contentText; // 内容
	private ScrollView scrollView;
	private String[] stepTitles; // 步骤标题
	/**
	 * Control value sent as ctrlvalue_2 for each step; entry i belongs to the same step as
	 * stepTitles[i], and the last entry decides the closing request.
	 */
	private String[] stepCtrlValues;
	/**
	 * Cache of decoded step texts, sized like stepTitles and filled by handleResponse, so
	 * revisiting a step reuses its text without a new request.
	 */
	private String[] stepContents;
	/**
	 * One-based: the step on screen is stepIndex - 1. It starts at 1 because request, not
	 * doNextStep, loads the first step.
	 */
	private int stepIndex = 1; // 步骤索引
	/**
	 * Supplies the account and secid sent with every request; doNextStep and request do nothing
	 * while it is null.
	 */
	private HkStockPermissionOpen.ParamInfo paramInfo;
	private ResultHandler handler; // 主线程Handler，负责处理后台返回的结果
	/**
	 * Set once any step's text decodes to an empty string; nothing in this class clears it, so
	 * from then on the next button only shows the empty-text dialog.
	 */
	private boolean hasEmptyContent = false; // 当内容为""时

	public HkStockPermissionOpenAfter(Context context) {
		super(context);
	}

	public HkStockPermissionOpenAfter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageFinishInflate() {
		nextButton = (Button) findViewById(R.id.stock_permission_open_two_btn);
		nextButton.setOnClickListener(this);

		agreeCheckBox = (CheckBox)findViewById(R.id.permission_content_checkbox);
		contentText = (TextView)findViewById(R.id.permission_content);
		scrollView = (ScrollView)findViewById(R.id.permission_scroll);

		Resources res = getContext().getResources();
		stepTitles = res.getStringArray(R.array.stock_permission_after_title);
		stepCtrlValues = res.getStringArray(R.array.stock_permission_after_ctrl_value);

		// If the array is empty, stepContents stays null; every later index into it assumes at
		// least one title.
		if (stepTitles != null && stepTitles.length > 0) {
			stepContents = new String[stepTitles.length];
		}

		// Created here so it binds to the looper of the thread that inflates the page; receive
		// passes results through it, so views change only on that thread.
		handler = new ResultHandler();
	}

	public int OnNotifyProcess(String msg) {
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
		// Drops pending messages so that no queued result touches the views after removal.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		stepContents = null;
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
	public void parseRuntimeParam(EQParam arg0) {
		if (arg0 != null) {
			// Only value type 26 carries the account and secid that every request needs.
			if (arg0.getValueType() == 26) {
				paramInfo = (HkStockPermissionOpen.ParamInfo) arg0.getValue();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stock_permission_open_two_btn) {
			// Moving on needs the box ticked, text in the content view and no step that came back
			// empty; otherwise one of the two dialogs below says which check failed.
			if (agreeCheckBox.isChecked() && isBookHasContent() && !hasEmptyContent) {
				// When the function setting equals 10000, the button sends one request with
				// control value 0 instead of paging through the steps locally.
				if (MiddlewareProxy.getFunctionManager().getValue("risk_test_or_contract_sign", 0) == 10000) {
				    MiddlewareProxy.request(
		                    2601,
		                    21626,
		                    getInstanceId(),
		                    String.format(
		                    		"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s" +
		                    		"\r\nctrlid_1=36834\r\nctrlvalue_1=%s" +
		                    		"\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
		                    		paramInfo.account, paramInfo.secid, 0));
				}else{
					doNextStep();
				}
			} else {
				if (hasEmptyContent) {
					showRetMsgDialog("文本内容空，无法继续一下步");
				} else {
			        showRetMsgDialog(getContext().getString(R.string.stock_permission_open_check_tip));
				}
			}
		}
	}

	public void doNextStep() {
		if (paramInfo == null) {
			return;
		}

		// Example with three titles: stepIndex 1 shows title 1 and becomes 2, stepIndex 2 shows
		// title 2 and becomes 3, then 3 is not below 3, so the closing request is sent.
		if (stepIndex < stepTitles.length) {
			scrollView.scrollTo(0, 0);
			agreeCheckBox.setChecked(false);
			titleText.setText(stepTitles[stepIndex]);
			// A cached text is shown at once. Otherwise the reply arrives after the increment
			// below, which is why handleResponse stores it at stepIndex - 1.
			if (stepContents[stepIndex] != null) {
				contentText.setText(stepContents[stepIndex]);
			} else {
				// 向交易服务器请求协议
				MiddlewareProxy.request(
						2601,
						21626,
						getInstanceId(),
						String.format(
								"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s"
										+ "\r\nctrlid_1=36834\r\nctrlvalue_1=%s"
										+ "\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
								paramInfo.account, paramInfo.secid, stepCtrlValues[stepIndex]));
			}
			stepIndex += 1;
		} else {
				// The last control value is sent only when it equals confirm; any other last value
				// is replaced by 0.
				if (stepCtrlValues[stepCtrlValues.length-1].equals("confirm")) {
					MiddlewareProxy.request(
							2601,
							21626,
							getInstanceId(),
							String.format(
									"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s"
											+ "\r\nctrlid_1=36834\r\nctrlvalue_1=%s"
											+ "\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
									paramInfo.account, paramInfo.secid, stepCtrlValues[stepCtrlValues.length-1]));
				} else {
					MiddlewareProxy.request(
							2601,
							21626,
							getInstanceId(),
							String.format(
									"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s"
											+ "\r\nctrlid_1=36834\r\nctrlvalue_1=%s"
											+ "\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
									paramInfo.account, paramInfo.secid, 0));
				}
			// 签署结束

		}

	}

	/**
	 * Returns false only when the content view's text equals the empty String.
	 */
	public boolean isBookHasContent() {
		return !"".equals(contentText.getText());
	}

	@Override
	public void receive(StuffBaseStruct response) {
		// Ids 3004 and 3005 become dialogs whose confirm listener gets true or false respectively;
		// every other text reply is step content.
		if (response instanceof StuffTextStruct) {

			if (((StuffTextStruct) response).getId() == 3004) {
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = ((StuffTextStruct) response).getContent();
				handler.sendMessage(msg);
			} else if (((StuffTextStruct) response).getId() == 3005) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = ((StuffTextStruct) response).getContent();
				handler.sendMessage(msg);
			} else {
				// 设置文本内容
				handleResponse((StuffTextStruct) response);
			}
		}

	}

	public void handleResponse(StuffTextStruct errorInfo) {

		if (errorInfo != null) {
			// The content arrives Base64 encoded and is decoded as GB2312; if that charset is
			// unsupported, a fixed error text is shown in its place.
			byte[] textBytes = Base64.decode(errorInfo.getContent(), 0);
			String contentHTML = null;

			try {
				contentHTML = new String(textBytes, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				contentHTML = "文本内容解析错误";
			}

			if ("".equals(contentHTML)) {
				hasEmptyContent = true;
			}

			// Stored for the step on screen, whether it was asked for by request (step 0) or by
			// doNextStep.
			stepContents[stepIndex - 1] = contentHTML;
			// 显示
			Message msg = Message.obtain();
			msg.obj = contentHTML;
			msg.what = 1;
			handler.sendMessage(msg);

		}
	}

	@Override
	public void request() {
		if (paramInfo == null) {
			return;
		}
		// The first step's text is requested with stepCtrlValues[0]; when the function setting is
		// 10000, control value 0 is sent instead.
		if (MiddlewareProxy.getFunctionManager().getValue("risk_test_or_contract_sign", 0) == 10000) {
		MiddlewareProxy.request(
                2601,
                21626,
                getInstanceId(),
                String.format(
                		"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s"
                		+ "\r\nctrlid_1=36834\r\nctrlvalue_1=%s"
                		+ "\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
                		paramInfo.account, paramInfo.secid, 0));
		}else{
		MiddlewareProxy.request(
				2601,
				21626,
				getInstanceId(),
				String.format(
						"ctrlcount=3\r\nctrlid_0=36833\r\nctrlvalue_0=%s"
								+ "\r\nctrlid_1=36834\r\nctrlvalue_1=%s"
								+ "\r\nctrlid_2=36835\r\nctrlvalue_2=%s",
						paramInfo.account, paramInfo.secid, stepCtrlValues[0]));
		}
	}

	/**
	 * Returns 0 when the queue is full, and callers still send their request with that id.
	 */
	public int getInstanceId() {
		int instanceId = 0;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/*
	 * 显示返回的提示信息
	 *
	 * @param info
	 */
	public void showRetMsgDialog(String info, boolean tag) {
		// 用于隐藏提示框
		Dialog dialog = null;
		dialog = DialogFactory.createDialog(getContext(), "提示", info, "确定");
		// Takes the dialog's button by a fixed resource id and gives it a confirm listener that
		// carries tag, which is true for reply 3004 and false for 3005.
		View cancelBtn = dialog.findViewById(2131559040);

		cancelBtn.setOnClickListener(new PermissionConfirmListener(this, dialog, tag));
		dialog.show();
	}

	public void showRetMsgDialog(String info) {
		// 用于隐藏提示框
		Dialog dialog = null;
		dialog = DialogFactory.createDialog(getContext(), "提示", info, "确定");
		View cancelBtn = dialog.findViewById(2131559040);

		// Same dialog as the two-argument form but with a cancel listener; onClick uses it for its
		// local validation messages.
		cancelBtn.setOnClickListener(new PermissionCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Message codes: 1 shows step text, 2 and 4 show a server message with tag true or false, and
	 * 3 redraws the previous step after onKeyDown.
	 */
	class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 更新文本
				if (msg != null) {
					contentText.setText((String) msg.obj);
				}
				break;
			case 2: // 错误信息提示
				showRetMsgDialog((String) msg.obj, true);
				break;
			case 3: // 返回到上一步
				doForBackEvent();
				break;
			case 4: // 错误信息提示
				showRetMsgDialog((String) msg.obj, false);
				break;
			default:
				break;
			}
		}


	}

	public void doForBackEvent() {
		scrollView.scrollTo(0, 0);
		agreeCheckBox.setChecked(false);
		// onKeyDown has already decremented stepIndex, so this shows the step before the one on
		// screen. For example, 3 becomes 2 and step 1 replaces step 2. A step whose text was never
		// cached leaves the current text in place.
		titleText.setText(stepTitles[stepIndex - 1]);
		if (stepContents[stepIndex - 1] != null) {
			contentText.setText(stepContents[stepIndex - 1]);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
        // The title view is kept in titleText so that later step changes can relabel it in place.
        String title = stepTitles[stepIndex-1];
        titleText = (TextView) TitleBarViewFactory.createTextView(getContext(), title);
        titleStruct.setMiddleView(titleText);
		return titleStruct;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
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
	public boolean onKeyDown(int keyCode) {
		boolean processed = true;	// 返回键退回上一步时已处理
		// Back is consumed only past the first step; at stepIndex 1 it returns false so the
		// container handles it, and the redraw runs through the handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && stepIndex > 1) {
			stepIndex -= 1;
			handler.sendEmptyMessage(3);
		} else {
			processed = false;
		}
		return processed;
	}

}
