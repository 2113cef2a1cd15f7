/*
 * Implements a change-password form for a stock-option account. Three password fields take input
 * from a shared custom soft keyboard. Pressing confirm, or "next" on the last field, validates the
 * input and sends a text request through the middleware, and a text reply arrives in receive.
 * Every validation failure and every reply is posted to ReviseHandler as a numeric code, which
 * shows the matching dialog. parseRuntimeParam fixes functionId, which chooses both the target
 * page and the third control value sent. The static accessors let the separate listener classes
 * reach this view's private state.
 */
package com.evtanix.android.weituo.ggqq;

import unnamed.AccountManager;
import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.WeituoNewUtil;
import unnamed.PasswordKeyboardListener;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ResultDialogDismissListener;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;
import unnamed.TipDialogClickListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class StockOptionRevisePassword extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet {
	private LinearLayout passwordLayout;

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private Button confirmButton;

	private HexinCommonSoftKeyboard keyboard;

	/**
	 * Inclusive length bounds read from integer resources, applied only to the new password.
	 */
	private int minPasswordLength;
	private int maxPasswordLength;
	/**
	 * Set only by parseRuntimeParam, to 1178 or 1179, and stays 0 until then.
	 */
	private int functionId;
	private ReviseHandler handler;

	/**
	 * Tags every request sent from onClick. It stays -1 if allocation throws, and the slot is
	 * released in onRemove.
	 */
	private int requestId = -1;

	// Accessors used by the keyboard and dialog listeners
	public static int getFunctionId(StockOptionRevisePassword password) {
		return password.functionId;
	}

	public static void dispatchFocusNext(StockOptionRevisePassword password, int keycode, View view) {
		password.handleFocusNext(keycode, view);
	}

	public static void requestJumpToRevisePage(StockOptionRevisePassword password) {
		password.jumpToRevisePage();
	}

	public static ReviseHandler getHandler(StockOptionRevisePassword password) {
		return password.handler;
	}

	public StockOptionRevisePassword(Context context) {
		super(context);
	}

	public StockOptionRevisePassword(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first, because initKeyboard binds the keyboard to the EditText fields
		// that initViews finds.
		initViews();
		initKeyboard();
	}

	private void initViews() {
		passwordLayout = (LinearLayout) findViewById(R.id.pwd_layout);
		oldPasswordInput = (EditText) findViewById(R.id.old_pwd_edit);
		newPasswordInput = (EditText) findViewById(R.id.new_pwd_edit);
		confirmPasswordInput = (EditText) findViewById(R.id.confirm_pwd_edit);
		confirmButton = (Button) findViewById(R.id.confirm_btn);

		confirmButton.setOnClickListener(this);

		try {
			requestId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

		// A no-argument Handler binds to the looper of the thread running onFinishInflate, so
		// posted codes are handled on that thread.
		handler = new ReviseHandler();
		maxPasswordLength = getResources().getInteger(R.integer.pwd_max_length);
		minPasswordLength = getResources().getInteger(R.integer.pwd_min_length);

		// With long click disabled, a long press on any password field does not start the
		// platform's text-selection actions.
		oldPasswordInput.setLongClickable(false);
		newPasswordInput.setLongClickable(false);
		confirmPasswordInput.setLongClickable(false);
	}

	private void initKeyboard() {
		// The keyboard is created only once, so a repeated call cannot register the same fields
		// twice.
		if (keyboard == null) {
			keyboard = new HexinCommonSoftKeyboard(getContext());
			PasswordKeyboardListener listener = new PasswordKeyboardListener(this);
			keyboard.registeHexinEditAndSoftKeyboardListener(listener);

			HexinCommonSoftKeyboard.HexinEditTextHolder oldField = new HexinCommonSoftKeyboard.HexinEditTextHolder(oldPasswordInput, 14);
			keyboard.registeEditToKeyboard(oldField);

			HexinCommonSoftKeyboard.HexinEditTextHolder newField = new HexinCommonSoftKeyboard.HexinEditTextHolder(newPasswordInput, 14);
			keyboard.registeEditToKeyboard(newField);

			HexinCommonSoftKeyboard.HexinEditTextHolder confirmField = new HexinCommonSoftKeyboard.HexinEditTextHolder(confirmPasswordInput, 14);
			keyboard.registeEditToKeyboard(confirmField);

			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	// -101 is the keyboard's "next" key: move focus on, or submit from the last field
	private void handleFocusNext(int keycode, View view) {
		if (keycode == -101) {
			if (view == oldPasswordInput) {
				newPasswordInput.requestFocus();
			} else if (view == newPasswordInput) {
				confirmPasswordInput.requestFocus();
			} else if (view == confirmPasswordInput) {
				// Submitting from the last field goes through the same validation and request path
				// as tapping the button.
				onClick(confirmButton);
			}
		}
	}

	private void applyTheme() {
		// Colors and backgrounds are re-read on every onForeground, so a theme change made
		// elsewhere shows when the page returns.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.stock_option_transaction_bg));
		passwordLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.bg_edit_normal));

		int textColor = ThemeManager.getColor(getContext(), R.color.stock_option_nav_nmy_stock_name_c);
		int hintTextColor = ThemeManager.getColor(getContext(), R.color.stock_option_nav_stateline_c);

		TextView label = (TextView) findViewById(R.id.old_pwd_text);
		label.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.stock_option_nav_item_divider));

		TextView label2 = (TextView) findViewById(R.id.confirm_pwd_text);
		label2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.stock_option_nav_item_divider));

		oldPasswordInput.setTextColor(textColor);
		oldPasswordInput.setHintTextColor(hintTextColor);

		newPasswordInput.setTextColor(textColor);
		newPasswordInput.setHintTextColor(hintTextColor);

		confirmPasswordInput.setTextColor(textColor);
		confirmPasswordInput.setHintTextColor(hintTextColor);

		confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_button_bg_gray));
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			String oldPwd = oldPasswordInput.getText().toString();
			String newPwd = newPasswordInput.getText().toString();
			String confirmPwd = confirmPasswordInput.getText().toString();
			// The checks run in order, and only the first failure posts its code. For example,
			// with the old password filled, new "abc" and confirm "abd", only code 6 is sent and
			// the length is never checked.
			boolean invalidInput = true;
			if (oldPwd == null || "".equals(oldPwd)) {
				handler.sendEmptyMessage(3);
			} else if (newPwd == null || "".equals(newPwd)) {
				handler.sendEmptyMessage(4);
			} else if (confirmPwd == null || "".equals(confirmPwd)) {
				handler.sendEmptyMessage(5);
			} else if (!newPwd.equals(confirmPwd)) {
				// 2次输入的新密码是否一致
				handler.sendEmptyMessage(6);
			} else if (isValidPasswordLength(newPwd) == false) {
				handler.sendEmptyMessage(7);
			} else if (newPwd.equals(oldPwd)) {
				handler.sendEmptyMessage(8);
			} else {
				invalidInput = false;
			}

			if (invalidInput == false) {
				// The request body is newline-separated key=value lines: a control count, then one
				// id and value line pair for each of three controls. For example, old "111111" and
				// new "222222" give ctrlvalue_0=111111 and ctrlvalue_1=222222.
				StringBuffer reviseBuffer = new StringBuffer();
				reviseBuffer.append("ctrlcount=3\n");
				reviseBuffer.append("ctrlid_0=34309\n");
				reviseBuffer.append("ctrlvalue_0=").append(oldPwd);
				reviseBuffer.append("\nctrlid_1=34310\n");
				reviseBuffer.append("ctrlvalue_1=").append(newPwd);

				// Only functionId 1178 takes this branch. Any other value, including the 0 held
				// before parseRuntimeParam sets it, sends 1179 to the other page.
				if (functionId == 1178) {
					reviseBuffer.append("\nctrlid_2=34322\n");
					reviseBuffer.append("ctrlvalue_2=").append("1178");
					MiddlewareProxy.request(3615,
							22016, requestId, reviseBuffer.toString());
				} else {
					reviseBuffer.append("\nctrlid_2=34322\n");
					reviseBuffer.append("ctrlvalue_2=").append("1179");
					MiddlewareProxy.request(3631,
							22016, requestId, reviseBuffer.toString());
				}
			}

		}
	}

	/**
	 * Both bounds are inclusive. If the resources gave 6 and 8, lengths 6 to 8 pass, while lengths
	 * 5 and 9 post code 7.
	 */
	private boolean isValidPasswordLength(String pwd) {
		if (pwd == null) {
			return false;
		}

		int length = pwd.length();
		if (length >= minPasswordLength && length <= maxPasswordLength) {
			return true;
		}
		return false;
	}

	@Override
	public void request() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String actionUrl) {
		return 0;
	}

	@Override
	public void onBackground() {
		// Relies on the keyboard created during onFinishInflate.
		releaseKeyboard();
	}

	@Override
	public void onForeground() {
		applyTheme();
	}

	@Override
	public void onRemove() {
		if (keyboard != null) {
			keyboard.onRemove();
		}
		InstanceIdManager.releaseInstanceId(this);
	}

	@Override
	public void receive(StuffBaseStruct message) {
		// Only text replies are handled, and any other struct type is dropped. The reply is posted
		// as code 1, so its dialog is built on the handler's thread.
		if (message instanceof StuffTextStruct) {
			StuffTextStruct response = (StuffTextStruct) message;
			response.getId();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Code 1 shows a server reply and code 2 clears all three fields. Codes 3 to 8 each show one
	 * validation tip in the order onClick checks them. getHandler exposes this handler to the
	 * listener classes.
	 */
	public class ReviseHandler extends Handler {
		private ReviseHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showResultDialog((StuffTextStruct) msg.obj);
				break;
			case 2:
				oldPasswordInput.setText("");
				newPasswordInput.setText("");
				confirmPasswordInput.setText("");
				break;
			case 3:
				showTipDialog("提示：", "请输入原密码！");
				break;
			case 4:
				showTipDialog("提示：", "请输入新密码！");
				break;
			case 5:
				showTipDialog("提示：", "请再次输入新密码！");
				break;
			case 6:
				// 两次输入的新密码是否一致
				showTipDialog("提示：", "新密码输入不一致！");
				break;
			case 7:
				// The text is built from the current bounds. With 6 and 8 it reads "新密码应为6位~8位!".
				showTipDialog("提示：", "新密码应为" + minPasswordLength + "位~" + maxPasswordLength + "位!");
				break;
			case 8:
				showTipDialog("提示：", getResources().getString(R.string.weituo_accounts_user_unicity));
				break;
			default:
				break;
			}
		}
	}

	private void showResultDialog(StuffTextStruct response) {
		String cwxx = response.getContent();
		String errorMsg = response.getCaption();

		int errorno = response.getId();

		// A dialog appears only when both the content and the caption are non-empty. Otherwise the
		// reply is dropped with no feedback.
		if (cwxx == null || "".equals(cwxx) || errorMsg == null || "".equals(errorMsg)) {
			return;
		}

		String viewTitle = getResources().getString(R.string.dialog_button_text_ok);
		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), (errorMsg == null ? "" : errorMsg.toString()), (cwxx == null ? "" : cwxx.toString()), viewTitle);

		//关闭按钮
		Button button = (Button) (dialog.findViewById(R.id.btn_left));
		button.setOnClickListener(new TipDialogClickListener(this, dialog));
		// The reply id goes to the dismiss listener, so this method does not act on it.
		dialog.setOnDismissListener(new ResultDialogDismissListener(this, errorno));
		dialog.show();
	}

	private void jumpToRevisePage() {
		// Does nothing when the runtime manager is null. The config value defaults to 0, so unless
		// it is 10000 the login state is cleared and the host action runs.
		RuntimeDataManager runtime = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if (runtime != null) {
			int reviseMode = MiddlewareProxy.getFunctionManager().getValue("ggqq_revise_pwd_mode", 0);
			if (reviseMode == 10000) {
				AccountManager.getInstance().selectDefaultAccount();
			} else {
				runtime.setLoginState(false);
				MiddlewareProxy.executorAction(WeituoNewUtil.getWtHostAction((EQParam) null));
			}
		}
	}

	private void showTipDialog(String title, String message) {
		// An empty title or message shows no dialog at all.
		if (message == null || "".equals(message)  || title == null || "".equals(title)) {
			return;
		}
		
		String viewTitle = getResources().getString(R.string.dialog_button_text_ok);
		Dialog dialog = DialogFactory.createSingleButtonDialog(
				getContext(),
				(title == null ? "" : title.toString()),
				(message == null ? "" : message.toString()),
				viewTitle);
		
		Button button = (Button) (dialog.findViewById(R.id.btn_left));
		button.setOnClickListener(new TipDialogClickListener(this, dialog));
		dialog.show();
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
	public void parseRuntimeParam(EQParam arg) {
		// Only an Integer value of type 5 is read. 3615 maps to 1178 and 3631 to 1179, matching
		// the pages onClick sends to. Any other page id leaves functionId unchanged.
		if (arg == null) {
			return;
		}

		if (arg.getValueType() == 5) {
			int gotoFunctionId = ((Integer) arg.getValue()).intValue();
			if (gotoFunctionId == 3615) {
				functionId = 1178;
			} else if (gotoFunctionId == 3631) {
				functionId = 1179;
			}
		}
	}

	private void releaseKeyboard() {
		// Assumes initKeyboard has already created the keyboard.
		keyboard.hideSoftKeyboard();
	}

}
