/*
 * Drives a verification-code login step. parseRuntimeParam splits a "way,address" parameter and
 * shows a phone or email reminder. Clicks either re-request a code or send the typed code with the
 * way, address and simCode. Replies return through receive: a text reply shows a dialog, sends two
 * follow-up requests and clears the login state. A control reply updates the remaining-times label
 * and simCode, and on "Y" sets the login state and opens frame 2932. onPageFinishInflate must run
 * first, because initData, initTheme and the keyboard setup use the views that initView binds.
 */
package com.evtanix.android.weituo.hkustrade.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.util.CountDownTimerHelper;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HkUsTradeLoginCode extends LinearLayout implements Component,
		NetWorkClinet, View.OnClickListener, View.OnTouchListener, OnThemeChangeListener {

	private TextView account;
	private TextView reminder;
	private TextView mButton;
	private TextView regetCode;
	private EditText mEditText;
	private RuntimeDataManager dataManager;
	/**
	 * Raw runtime parameter, split on commas by initData into sendWays (first part) and
	 * simAndemail (second part).
	 */
	private String mParamValue;
	/**
	 * Kept equal to the field's text by the text watcher; it stays null until the first edit, so
	 * an untouched field counts as empty in clickEvent.
	 */
	private String code;
	/**
	 * sendWays and simAndemail stay null unless the parameter has at least two comma-separated
	 * parts.
	 */
	private String sendWays = null;
	private String simAndemail = null;
	/**
	 * Seeded from the runtime data manager in initView and replaced whenever a control reply
	 * carries control 3313; it is sent back in requestLogin.
	 */
	private String simCode;
	private String leftTimes;
	private DoubleLoginSuccessfulListener successfulListener;

	protected BaseAccount mCurrentAccount;
	private String accountName;
	private HexinCommonSoftKeyboard mSoftKeyboard;
	private ScrollView mScrollView;
	public static final int SEND_WAY_CTRL = 2152;// 推送方式
	public static final int SIM_AND_EMAIL = 3021;// 短信或邮箱帐号
	private TextView lefttimes;
	private int MAXTIME = 60;// 对应计时的时间60s
	private int RATE = 1;
	/**
	 * Makes onForeground set up and start the shared countdown on regetCode only on the first
	 * foreground, not on each return.
	 */
	private boolean mInitFlag = false;

	public HkUsTradeLoginCode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HkUsTradeLoginCode(Context context) {
		super(context);
	}

	/**
	 * Binds views and listeners and reads simCode and the remaining-times value; the other init
	 * methods dereference these fields.
	 */
	private void initView() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		account = (TextView) findViewById(R.id.component_hkustrade_login_double_authentication_account);
		reminder = (TextView) findViewById(R.id.code_tishi);
		lefttimes = (TextView) findViewById(R.id.double_times_textView);

		regetCode = (TextView) findViewById(R.id.reget_code_textView);
		regetCode.setOnClickListener(this);

		mButton = (TextView) findViewById(R.id.weituo_login_double_authentication_code_password);
		mButton.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.weituo_edit_account);
		mScrollView = (ScrollView) findViewById(R.id.scrollViewFrame);
		mScrollView.setOnTouchListener(this);
		dataManager = MiddlewareProxy.getmRuntimeDataManager();
		simCode = dataManager.getSimCode();
		leftTimes = dataManager.getLeftTimes();
		// The label shows the remaining-times value held by the runtime data manager; control 2242
		// in a later reply overwrites it.
		lefttimes
				.setText(HexinApplication
						.getHxString(
								R.string.weituo_login_double_authentication_times,
								leftTimes));
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				code = mEditText.getText().toString();
			}
		});

	}

	/**
	 * Applies theme colours and the button background; runs on every foreground and on each theme
	 * change.
	 */
	private void initTheme() {
		int textColor = ThemeManager.getColor(getContext(),
				R.color.text_dark_color);
		int hintColor = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.login_background));
		mEditText.setHintTextColor(hintColor);
		mEditText.setTextColor(textColor);
		reminder.setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_black));
		mButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_btn_bg));
		lefttimes.setTextColor(ThemeManager.getColor(getContext(),
				R.color.new_black));
		regetCode.setTextColor(ThemeManager.getColor(getContext(),
				R.color.weituo_bank_biz_blue));
	}

	@Override
	public void onForeground() {
		initTheme();
		initSoftKeyboard();
		if (!mInitFlag) {
			CountDownTimerHelper.getInstance().setUp(regetCode);
			CountDownTimerHelper.getInstance().start();
			mInitFlag = true;
		}
	}

	/**
	 * For "S,abc", sendWays is "S" and the phone reminder shows "abc". For "E,abc", the email
	 * reminder is used. For "S" alone the split has one part, so the fields stay null and the
	 * method returns without touching reminder.
	 */
	private void initData() {
		String[] strs = mParamValue.split(",");
		if (strs != null && strs.length > 1) {
			sendWays = strs[0];
			simAndemail = strs[1];
		}
		if (sendWays == null) {
			return;
		}

		// Any way containing S, such as "SE", selects the phone reminder.
		if (sendWays.contains("S") || sendWays.equals("S")) {
			reminder.setText(HexinApplication.getHxString(
					R.string.weituo_login_double_authentication_phone_tishi,
					simAndemail));
		} else {
			reminder.setText(HexinApplication.getHxString(
					R.string.weituo_login_double_authentication_email_tishi,
					simAndemail));
		}
	}

	/**
	 * Skips setup when a keyboard already exists with listeners registered. Otherwise it builds a
	 * keyboard, wires a show/dismiss listener that scrolls mButton into view, wires an IME-action
	 * listener and the code field's holder, then registers the keyboard with the current page.
	 */
	private void initSoftKeyboard() {
		// 如果键盘已经存在，且已经注册，则不再进行键盘初始化操作
		if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		SoftKeyboard.OnKeyboardListener keyboardListener = new SoftKeyboard.OnKeyboardListener() {
			// scrollY and tempBottom carry values from show to dismiss, so dismiss scrolls back by
			// exactly the same amount and restores the original bottom.
			private int scrollY = 0;
			private int tempBottom = 0;

			@Override
			public void onKeyBoardShow(int oldKeyboardType, View rootView) {
				int tempScrollY = mSoftKeyboard.getScrollHeightWhenShowKeyboard(
						mButton, rootView);
				// A negative scroll height is clamped to 0, so the layout is never shrunk or
				// scrolled upward on show.
				scrollY = tempScrollY >= 0 ? tempScrollY : 0;
				tempBottom = changeLayoutHeight(scrollY, true);
				mScrollView.scrollBy(mScrollView.getLeft(), scrollY);
			}

			@Override
			public void onKeyBoardDismiss(int oldKeyboardType, View rootView) {
				mScrollView.scrollBy(mScrollView.getLeft(), -scrollY);
				changeLayoutHeight(tempBottom, false);
			}
		};
		mSoftKeyboard.registeOnKeyboardListener(keyboardListener);

		// 需要此监听处理键盘点击事件
		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener editAndKeyboardListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {

			@Override
			public void onHexinImeAction(final int id, View v) {
				handleOnImeActionEvent(id, v);
			}
		};
		mSoftKeyboard
				.registeHexinEditAndSoftKeyboardListener(editAndKeyboardListener);

		for (HexinCommonSoftKeyboard.HexinEditTextHolder holder : getSoftKeyboardHolderList()) {
			mSoftKeyboard.registeEditToKeyboard(holder);
		}
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
	}

	/**
	 * When increasing, it moves the scroll child's bottom down by height and returns the old
	 * bottom. When restoring, height is an absolute bottom applied only if positive, and the
	 * method returns 0. Example: bottom 800, height 300 gives bottom 1100 and returns 800; dismiss
	 * then passes 800 back. With no child it returns 0, so the later restore is skipped.
	 */
	private int changeLayoutHeight(int height, boolean isIncrease) {
		int originalBottom = 0;
		ScrollView sv = mScrollView;
		View view = sv.getChildAt(0);
		if (view != null) {
			if (isIncrease) {
				originalBottom = view.getBottom();
				if (height >= 0) {
					// Both branches change only the bottom edge: layout() is used below SDK 14 and
					// setBottom otherwise.
					if (Build.VERSION.SDK_INT < 14) {
						view.layout(view.getLeft(), view.getTop(),
								view.getRight(), originalBottom + height);
					} else {
						view.setBottom(originalBottom + height);
					}
				}
			} else {
				if (height > 0) {
					if (Build.VERSION.SDK_INT < 14) {
						view.layout(view.getLeft(), view.getTop(),
								view.getRight(), height);
					} else {
						view.setBottom(height);
					}
				}
			}
		}
		return originalBottom;
	}

	/**
	 * Returns one holder for the code field; its keyboard auto-capitalises English letters.
	 */
	public List<HexinCommonSoftKeyboard.HexinEditTextHolder> getSoftKeyboardHolderList() {
		ArrayList<HexinCommonSoftKeyboard.HexinEditTextHolder> holderList = new ArrayList<HexinCommonSoftKeyboard.HexinEditTextHolder>();

		HexinCommonSoftKeyboard.HexinEditTextHolder codeHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditText,
				7);
		codeHolder.setmIsCapital(true);// 设置英文键盘自动大写
		holderList.add(codeHolder);

		return holderList;
	}

	/**
	 * Only action id -101 is handled. From the code field it refocuses the field; from mButton it
	 * runs the same path as a click.
	 */
	public void handleOnImeActionEvent(final int id, View v) {
		// 点击键盘处理事件

		switch (id) {
		case -101:
			if (v == mEditText) {
				mEditText.requestFocus();
			} else if (v == mButton) {
				clickEvent(v);
			}
			break;
		}
	}

	/**
	 * loginType 2 gives a Next action. loginType 1 gives a Done action labelled for login. Any
	 * other value leaves the IME options unchanged.
	 */
	public void setEditTextIMEOption(int loginType) {// 设置键盘上完成按钮的样式
		if (loginType == 2) {
			mEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		} else if (loginType == 1) {
			mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditText.setImeActionLabel("登录",
					EditorInfo.IME_ACTION_DONE);
		}
	}

	@Override
	public void onClick(View v) {
		clickEvent(v);
	}

	/**
	 * For mButton, an empty code shows a notice instead of sending; otherwise it sends the login
	 * request and hides the keyboard. For regetCode, it restarts the countdown before requesting a
	 * new code.
	 */
	private void clickEvent(View v) {
		if (v == this.mButton) {
			if (TextUtils.isEmpty(code)) {
				showDialog(
						getResources().getString(R.string.revise_notice),
						getResources()
								.getString(
										R.string.weituo_login_double_authentication_code_empty));
			} else {
				requestLogin();
				if (mSoftKeyboard != null) {
					mSoftKeyboard.hideSoftKeyboard();
				}
			}

		} else if (v == regetCode) {
			CountDownTimerHelper.getInstance().start();
			requestCode();
		}
	}

	/**
	 * Request bodies are newline-separated "key=value" lines: ctrlcount=N, then N
	 * ctrlid_i/ctrlvalue_i pairs numbered from 0. The count must match the pairs. Here the pairs
	 * carry the way and the address.
	 */
	private void requestCode() {
		StringBuffer sb = new StringBuffer();
		sb.append("ctrlcount=2\n");
		sb.append("ctrlid_0=2152\n");
		sb.append("ctrlvalue_0=" + sendWays + "\n");
		sb.append("ctrlid_1=3814\n");
		sb.append("ctrlvalue_1=" + simAndemail + "\n");
		MiddlewareProxy.request(2603, 22841, getInstanceid(), sb.toString());
	}

	/**
	 * Four pairs: way, the typed code, address and simCode, sent under 22842 instead of 22841.
	 */
	private void requestLogin() {
		StringBuffer sb = new StringBuffer();
		sb.append("ctrlcount=4\n");
		sb.append("ctrlid_0=2152\n");
		sb.append("ctrlvalue_0=" + sendWays + "\n");
		sb.append("ctrlid_1=2909\n");
		sb.append("ctrlvalue_1=" + code + "\n");
		sb.append("ctrlid_2=3814\n");
		sb.append("ctrlvalue_2=" + simAndemail + "\n");
		sb.append("ctrlid_3=3313\n");
		sb.append("ctrlvalue_3=" + simCode + "\n");

		MiddlewareProxy.request(2603, 22842, getInstanceid(), sb.toString());
	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException; the exception is only logged.
	 */
	protected int getInstanceid() {
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			Log.printStackTrace(e);
		}
		return instanceid;
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void request() {
	}

	/**
	 * Reply types other than text and control structs are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {

		if (stuffBaseStruct instanceof StuffTextStruct) {
			handleTextStruct((StuffTextStruct) stuffBaseStruct);
		} else if (stuffBaseStruct instanceof StuffCtrlStruct) {
			handleCtrlStruct((StuffCtrlStruct) stuffBaseStruct);
		}

	}

	/**
	 * Runs after a text reply: shows its caption and content, sends two follow-up requests with
	 * "reqctrl=2021" and marks the login state false.
	 */
	private void handleTextStruct(StuffTextStruct stuffTextStruct) {
		showDialog(stuffTextStruct.getCaption(), stuffTextStruct.getContent());
		MiddlewareProxy.request(2681, 20307, -1, "reqctrl=2021", true, true);
		MiddlewareProxy.request(2680, 1817, -1, "reqctrl=2021", true, true);
		dataManager.setLoginState(false);
	}

	private void handleCtrlStruct(StuffCtrlStruct stuffCtrlStruct) {
		if (stuffCtrlStruct == null) {
			return;
		}
		final String ctrl_2946 = stuffCtrlStruct.getCtrlContent(2946);
		if (!TextUtils.isEmpty(ctrl_2946) || ctrl_2946 != null
				|| !"".equals(ctrl_2946)) {
			android.util.Log.e("HkUsTradeLoginCode", "2946------->>>>" + ctrl_2946);
		}
		// The remaining-times label is updated through post, so the TextView change runs on the UI
		// thread.
		final String LeftTimes = stuffCtrlStruct.getCtrlContent(2242);
		if (LeftTimes != null) {
			post(new Runnable() {

				@Override
				public void run() {
					lefttimes
							.setText(HexinApplication
									.getHxString(
											R.string.weituo_login_double_authentication_times,
											LeftTimes));
				}
			});
			android.util.Log.e("HkUsTradeLoginCode", "reload------->>>>" + LeftTimes);
		}
		String Ctrl_3313 = stuffCtrlStruct.getCtrlContent(3313);
		if (Ctrl_3313 != null) {
			simCode = Ctrl_3313;
			android.util.Log.e("HkUsTradeLoginCode", "reload------->>>>" + Ctrl_3313);
		}
		// Only the exact value "Y" in control 2946 sets the login state and moves to frame 2932;
		// both steps are posted to the UI thread.
		if (ctrl_2946 != null && ctrl_2946.equals("Y")) {
			post(new Runnable() {

				@Override
				public void run() {
					dataManager.setLoginState(true);
					MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2932));
				}
			});

		}
	}

	public interface DoubleLoginSuccessfulListener {
		void loginSuccess(StuffCtrlStruct stuffCtrlStruct, boolean isSuccesful);
	}

	public void setOnDoubleLoginSuccessfulListener(
			DoubleLoginSuccessfulListener successfulListener) {
		this.successfulListener = successfulListener;
	}

	/**
	 * Posts the dialog's creation, so the method can be called off the UI thread. The single OK
	 * button just dismisses it.
	 */
	public void showDialog(final String title, final String content) {
		this.post(new Runnable() {
			@Override
			public void run() {

				String button = getResources().getString(R.string.button_ok);
				final Dialog dialog = DialogFactory.getOneBtnDialog(
						getContext(), title, content, button);

				Button buttonOk = (Button) dialog.findViewById(R.id.ok_btn);
				buttonOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}

				});
				dialog.show();

			}

		});
	}

	@Override
	public int OnNotifyProcess(String stuffString) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		initView();
	}

	/**
	 * Releases the shared countdown helper that onForeground set up.
	 */
	@Override
	public void onRemove() {
		CountDownTimerHelper.getInstance().remove();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onBackground() {
	}

	/**
	 * The parameter value must be a String (the cast fails otherwise). initData writes into
	 * reminder, so this must follow onPageFinishInflate.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		mParamValue = (String) param.getValue();
		initData();
	}

	/**
	 * A press on the scroll area hides the custom keyboard. Returning false lets the scroll view
	 * still handle the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v == mScrollView && mSoftKeyboard != null) {
				mSoftKeyboard.hideSoftKeyboard();
			}
		}
		return false;
	}

	@Override
	public void notifyThemeChanged() {
		initTheme();
	}

}
