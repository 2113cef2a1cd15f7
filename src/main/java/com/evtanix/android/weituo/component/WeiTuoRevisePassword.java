/*
 * Runs a password-change form with three fields (old password, new password, confirmation). It
 * validates the input locally, sends it as a text request through MiddlewareProxy, and handles the
 * reply in receive. The constructor reads pageFlag from the layout's pageTag attribute, and
 * pageFlag picks both the request that is sent and some of the local checks. onFinishInflate finds
 * the views first and then reads the feature switches from the function manager. onForeground
 * applies colours and builds the soft keyboard, and onRemove releases the instance id. Reply
 * handling is posted as task objects to a Handler, and outside helper classes reach private state
 * through the static accessors.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.evtanix.android.WeituoNewUtil;
import unnamed.TextStyleHelper;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.ToastWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.ClientInfoProvider;
import unnamed.DialogFactory;
import unnamed.RevisePasswordSubmitClickListener;
import unnamed.PasswordKeyboardListener;
import unnamed.PasswordChangeTask;
import unnamed.PasswordChangeNoSaveTask;
import unnamed.RevisePasswordLogoutTask;
import unnamed.WeiTuoRevisePasswordTouchListener;
import unnamed.RevisePasswordNoOpClickListener;
import unnamed.RevisePasswordSubmitListener;
import unnamed.RevisePasswordDismissClickListener;
import unnamed.RevisePasswordCloseClickListener;
import unnamed.RevisePasswordDialogDismissListener;
import unnamed.RevisePasswordOnDismissListener;
import unnamed.AccountUtil;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WeiTuoRevisePassword extends WeiTuoActionbarFrame
		implements NetWorkClinet {

	/**
	 * Stays -1 when InstanceIdManager throws QueueFullException. The same id is passed with every
	 * request that handleSubmit sends.
	 */
	private int instanceId = -1;
	public static final int JIAOYI_XIUGAI = 1;//修改交易密码
	public static final int COMMUNICATION_XIUGAI = 2;//修改通讯密码
	public static final int FORCE_XIUGAI = 3;//强制修改密码
	public static final int FINANCE_XIUGAI = 4;

	/**
	 * Any of these three-digit runs anywhere in a new password counts as repeated digits, e.g.
	 * "a1112" contains "111".
	 */
	private static final String[] REPEATED_DIGITS = new String[] {
		"111", "222", "333", "444", "555", "666", "777", "888", "999", "000"
	};

	/**
	 * A three-character window counts as sequential only if it appears inside one of these
	 * strings, so "789" matches but "901" and "109" do not, because there is no wrap-around.
	 */
	private static final String[] SEQUENTIAL_DIGITS = new String[] {
		"0123456789", "9876543210"
	};

	/**
	 * Also matches the empty string, so isNotNumeric("") is false.
	 */
	private static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9]*$");

	private EditText firstEdit = null;
	private EditText secondEdit = null;
	private EditText thirdEdit = null;

	private Button submitButton = null;

	/**
	 * Stays -1 when the layout has no pageTag or the tag matches none of the four captions. In
	 * that case the switch in handleSubmit matches no case and nothing is sent.
	 */
	private int pageFlag = -1;
	/**
	 * Holds 10000 (with a minimum of 0) when the password-length switch is off.
	 * PasswordFocusListener tests for this value to decide whether to apply its own 6 to 18 check.
	 */
	private int maxPasswordLength;
	private int minPasswordLength;

	private Handler handler = new Handler();

	private boolean initialized = false;
	private boolean xyPtChange;
	private LinearLayout container;

	/**
	 * Turned on by the function value "is_chuancai_revisepassword" being 10000. It enables the
	 * checks against the passwords stored by ClientInfoProvider in handleSubmit.
	 */
	private boolean localPasswordCheck = false;// 与本地保存的密码比对的开关
	/**
	 * Only ever set to true, in handleSubmit, and only on forced or communication pages. Once set,
	 * it stays on for the life of this view.
	 */
	private boolean rzrqMode = false; //融资融券开关
	private boolean strictPasswordStyle = false;//修改密码风格
	/**
	 * Shared with PasswordTextWatcher, which sets it on each checked edit. -1 means the last
	 * checked edit passed.
	 */
	private int messageRes = -1;
	private HexinCommonSoftKeyboard keyboard;

	/**
	 * These static accessors expose private fields and actions to the separate listener and task
	 * classes, which hold a reference to this view.
	 */
	public static HexinCommonSoftKeyboard getKeyboard(WeiTuoRevisePassword password) {
		return password.keyboard;
	}

	public static void performSubmit(WeiTuoRevisePassword password, View view) {
		password.handleSubmit(view);
	}

	public static void showResultDialog(WeiTuoRevisePassword password, String title,
			String message, boolean flag) {
		password.showDialog(title, message, flag);
	}

	public static int getPageFlag(WeiTuoRevisePassword password) {
		return password.pageFlag;
	}

	public static int getStoredInstanceId(WeiTuoRevisePassword password) {
		return password.instanceId;
	}

	public static boolean isRzrqMode(WeiTuoRevisePassword password) {
		return password.rzrqMode;
	}

	public static boolean isXyPtChange(WeiTuoRevisePassword password) {
		return password.xyPtChange;
	}

	public static void performLogout(WeiTuoRevisePassword password) {
		password.logout();
	}

	public WeiTuoRevisePassword(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		// Runs in the constructor, before onFinishInflate. That order lets initSettings pick
		// length arrays by pageFlag.
		readPageTag(paramAttributeSet);
	}

	public WeiTuoRevisePassword(Context context) {
		this(context, null);
	}

	public WeiTuoRevisePassword(Context context, AttributeSet paramAttributeSet) {
		this(context, paramAttributeSet, 0);
	}

	public int getFlag() {
		return pageFlag;
	}

	/**
	 * Resolves the pageTag attribute to a string and compares it with four caption strings to set
	 * pageFlag. Each comparison runs in turn, so if two captions had the same text, the later
	 * match would win.
	 */
	private void readPageTag(AttributeSet paramAttributeSet) {
		String str1 = getContext().getResources().getString(
				R.string.wt_revise_financl_caption);
		String str2 = getContext().getResources().getString(
				R.string.wt_revise_wt_caption);
		String str3 = getContext().getResources().getString(
				R.string.wt_force_revise_caption);
		String str4 = getContext().getResources().getString(
				R.string.wt_revise_sh_caption);
		String str5 = paramAttributeSet == null ? null : paramAttributeSet
				.getAttributeValue("http://schemas.android.com/apk/res-auto",
						"pageTag");
		if (str5 == null) {
			return;
		}
		// The attribute value's first character is dropped and the rest is parsed as a resource
		// id. A value that is not a number after that throws NumberFormatException out of the
		// constructor.
		int i = Integer.parseInt(str5.substring(1));
		String str6 = getContext().getResources().getString(i);
		if (str1 != null && str1.equals(str6))
			pageFlag = JIAOYI_XIUGAI;
		if (str2 != null && str2.equals(str6))
			pageFlag = COMMUNICATION_XIUGAI;
		if (str3 != null && str3.equals(str6))
			pageFlag = FORCE_XIUGAI;
		if (str4 != null && str4.equals(str6))
			pageFlag = FINANCE_XIUGAI;
	}

	@Override
	protected void onFinishInflate() {
		// initViews must run first, because initSettings sets filters and listeners on the
		// EditTexts that initViews looks up.
		initViews();
		initSettings();
		super.onFinishInflate();
	}

	/**
	 * Called from onForeground, so the colours are applied again each time the page comes to the
	 * foreground.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.hangqing_bg_color));

		container.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.weituo_bg_full));

		{
			TextView view = (TextView) findViewById(R.id.weituoma_input_title);
			view.setBackgroundColor(ThemeManager.getColor(getContext(),
					R.color.hangqing_cell_bg_color));

			view = (TextView) findViewById(R.id.weituoma);
			view.setBackgroundColor(ThemeManager.getColor(getContext(),
					R.color.hangqing_cell_bg_color));
		}

		firstEdit.setTextColor(ThemeManager.getColor(getContext(),
				R.color.search_editor_textcolor));
		secondEdit.setTextColor(ThemeManager.getColor(getContext(),
				R.color.search_editor_textcolor));
		thirdEdit.setTextColor(ThemeManager.getColor(getContext(),
				R.color.search_editor_textcolor));

		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.common_button));
		secondEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                R.color.prompt_text_color));
        thirdEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                R.color.prompt_text_color));
		firstEdit.setHintTextColor(ThemeManager.getColor(getContext(),
                R.color.prompt_text_color));

	}

	private void initViews() {
		// The guard keeps a repeated onFinishInflate from adding a second click listener and touch
		// listener.
		if (initialized) {
			return;
		}
		container = (LinearLayout) findViewById(R.id.weituo_input_container);
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_chuancai_revisepassword",
				0) == 10000) {
			localPasswordCheck = true;
		}
		firstEdit = (EditText) findViewById(R.id.weituo_pass_old);
		secondEdit = (EditText) findViewById(R.id.weituo_pass_new);
		thirdEdit = (EditText) findViewById(R.id.weituo_pass_new1);
		submitButton = (Button) findViewById(R.id.weituo_submit);
		if (submitButton != null) {
			submitButton.setOnClickListener(new RevisePasswordSubmitClickListener(this));
		}
		findViewById(R.id.weituo_pass_remove).setOnTouchListener(new WeiTuoRevisePasswordTouchListener(this));
		// Makes the confirmation field show a done action with the OK label.
		// handleOnImeActionEvent treats that field's action as a submit.
		thirdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		String submitString = getResources().getString(R.string.alert_dialog_ok);
		thirdEdit.setImeActionLabel(submitString, EditorInfo.IME_ACTION_DONE);
		initialized = true;
	}

	private void initSettings() {
		try {
			// A failed allocation leaves instanceId at its previous value (-1 on first use), and
			// only a stack trace is printed.
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("wt_login_is_xy_pt_change", 0) == 10000) {
			xyPtChange = true;
		} else {
			xyPtChange = false;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_changcheng_passwordstyle", 0) == 10000) {
			strictPasswordStyle = true;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_limit_password_nums", 0) == 10000) {
			// Bounds come from string resources. If either string does not parse as an int, both
			// fall back to 16 and 6 together.
			try {
				maxPasswordLength = Integer.parseInt(getResources().getString(R.string.password_length_max));
				minPasswordLength = Integer.parseInt(getResources().getString(R.string.password_length_min));
			} catch (Exception e) {
				maxPasswordLength = 16;
				minPasswordLength = 6;
			}
		} else {
			// These values effectively turn off the length check in checkPasswordLength, which
			// rereads the switch and skips the bounds when it is off.
			maxPasswordLength = 10000;
			minPasswordLength = 0;
		}


		if (strictPasswordStyle) {
			// Integer.MAX_VALUE filters replace any length filter set in the layout, so under the
			// strict style the length is checked only by checkPasswordLength and
			// PasswordFocusListener.
			firstEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					Integer.MAX_VALUE) });
			secondEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					Integer.MAX_VALUE) });
			thirdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					Integer.MAX_VALUE) });
			// Only the two new-password fields get the focus check and the text watcher; the
			// old-password field is left free.
			secondEdit.setOnFocusChangeListener(new PasswordFocusListener());
			thirdEdit.setOnFocusChangeListener(new PasswordFocusListener());
			secondEdit.addTextChangedListener(new PasswordTextWatcher());
			thirdEdit.addTextChangedListener(new PasswordTextWatcher());
		} else if (MiddlewareProxy.getFunctionManager().getFunctionValue(
				"restrict_rzrq_pass_length", 0) == 10000) {
			// 设置修改密码的最大输入长度
			int[] lengthOfpassword;
			// The length array depends on pageFlag, so readPageTag must already have run. Entries
			// 0, 1 and 2 cap the old, new and confirmation fields in that order.
			if (pageFlag == JIAOYI_XIUGAI) {
				lengthOfpassword = getResources().getIntArray(
						R.array.weituo_rzrq_changepassword_length_jiaoyi);
			} else {
				lengthOfpassword = getResources().getIntArray(
						R.array.weituo_rzrq_changepassword_length);
			}
			if (lengthOfpassword != null && lengthOfpassword.length > 0) {
				firstEdit
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								lengthOfpassword[0]) });
				secondEdit
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								lengthOfpassword[1]) });
				thirdEdit
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								lengthOfpassword[2]) });
			}
		}
	}

	/**
	 * Accepts only submitButton as the view, so callers such as handleOnImeActionEvent pass
	 * submitButton rather than the field that fired. Each failed check shows one dialog and
	 * returns, so the user sees only the first problem.
	 */
	private void handleSubmit(View view) {

		if (view == null || view != submitButton) {
			return;
		}

		String firstText = firstEdit.getText().toString();
		String secondText = secondEdit.getText().toString();
		String thirdText = thirdEdit.getText().toString();
		
		// rzrqMode is read after this point to choose the message strings and, on forced and
		// communication pages, the alternative request.
		if (pageFlag==FORCE_XIUGAI || pageFlag ==COMMUNICATION_XIUGAI) {
			if (10000 == MiddlewareProxy.getFunctionManager().getFunctionValue(
					"weituo_rzmode",0)) {
				rzrqMode = true;
			}
			
		}

		if (firstText == null || "".equals(firstText)) {
			showMessageDialogById(rzrqMode?R.string.wt_revise_password_old_tip_rzrq:R.string.wt_revise_password_old_tip);
			return;
		}

		if (secondText == null || "".equals(secondText)) {
			showMessageDialogById(rzrqMode?R.string.wt_revise_password_new_tip_rzrq:R.string.wt_revise_password_new_tip);
			return;
		}

		if (thirdText == null || "".equals(thirdText)) {
			showMessageDialogById(rzrqMode?R.string.wt_revise_password_new_tip1_rzrq:R.string.wt_revise_password_new_tip1);
			return;
		}

		if (!secondText.equals(thirdText)) {
			showMessageDialogById(rzrqMode? R.string.wt_revise_password_error_rzrq:R.string.wt_revise_password_error);
			return;
		}

		// checkPasswordLength returns true when the length is rejected, after it has already shown
		// its own message.
		if (checkPasswordLength(secondText)) {
			return;
		}
		
		if (localPasswordCheck) {
			if (!secondText.equals(thirdText)) {// 判断新密码与确认密码是否相符
				showMessageDialogById(R.string.wt_revise_password_error);
				return;
			}
			// Both stored passwords are read once. The JY value is compared with the old password
			// on the JIAOYI page, and the TX value is compared on the COMMUNICATION page.
			ClientInfoProvider clientInfoProvider = ClientInfoProvider
					.getInstance(getContext());
			String account_pwd = clientInfoProvider.getWeiTuoPasswordJY();
			String trade_pwd = clientInfoProvider.getWeiTuoPasswordTX();
			switch (pageFlag) {
			case JIAOYI_XIUGAI:
				if (!firstText.equals(account_pwd)) {
					showMessageDialogById(R.string.wt_revise_password_not_equal_jiaoyipasswqord);
					return;
				}
				// Rejects a new password equal to the other stored password. An empty stored value
				// is skipped, so an unsaved password never blocks.
				if (!"".equals(trade_pwd) && secondText.equals(trade_pwd)) {
					showMessageDialogById(R.string.wt_revise_password_equal_jiaoyipasswqord);
					return;
				}
				break;
			case COMMUNICATION_XIUGAI:
				if (!firstText.equals(trade_pwd)) {
					showMessageDialogById(R.string.wt_revise_password_not_equal_jiaoyipasswqord);
					return;
				}
				if (!"".equals(account_pwd) && secondText.equals(account_pwd)) {
					showMessageDialogById(R.string.wt_revise_password_equal_jiaoyipasswqord);
					return;
				}
				break;
			case FINANCE_XIUGAI:
				if (!"".equals(account_pwd) && secondText.equals(account_pwd)) {
					showMessageDialogById(R.string.transcation_password_same_jiaoyi);
					return;
				}
				break;
			default:
				break;
			}
			if (secondText.equals(firstText)) {
				showMessageDialogById(R.string.wt_revise_password_new_jiu_not_equal);
				return;
			}
			// A fixed minimum of 6 applies here, independent of the configured bounds; e.g. "12a4"
			// (length 4) is stopped here even if password_length_min is smaller.
			if (secondText.length() < 6) {
				showMessageDialogById(R.string.pass_word_length_tip);
				return;
			}
			// Sequential or repeated digits do not reject the password. They open a confirmation
			// dialog whose positive listener receives all three texts, and the request is not sent
			// from here.
			boolean isSequeceStr = hasSequentialDigits(secondText);
			boolean isRepeatedStr = hasRepeatedDigits(secondText);
			if (isSequeceStr || isRepeatedStr) {
				showConfirmDialog(R.string.wt_revise_is_sequence_or_repeated,
						firstText, secondText, thirdText);
				return;
			}
			
		}

		// These three control ids are paired with the old, new and confirmation values in every
		// request body built below.
		String ctrl = "36630";
		String ctrl1 = "36631";
		String ctrl2 = "36632";
		switch (pageFlag) {
		case JIAOYI_XIUGAI:
			// 修改交易密码
			String content = "ctrlcount=3" + "\r\n" + // 控件个数
					"ctrlid_0="
					+ ctrl
					+ "\r\n"
					+ // 原密码代码
					"ctrlvalue_0="
					+ firstText
					+ "\r\n"
					+ "ctrlid_1="
					+ ctrl1
					+ "\r\n"
					+ // 新密码代码
					"ctrlvalue_1="
					+ secondText
					+ "\r\n"
					+ "ctrlid_2="
					+ ctrl2
					+ "\r\n"
					+ // 新密码确认代码
					"ctrlvalue_2="
					+ thirdText
					+ "\r\n"
					+ "reqctrl="
					+ "4554";
			// The body is CRLF-separated key=value lines, e.g.
			// "ctrlcount=3\r\nctrlid_0=36630\r\nctrlvalue_0=<old>…\r\nreqctrl=4554". It goes out
			// under this view's instanceId, so the reply comes back to receive.
			MiddlewareProxy.request(2613, 1814,
					instanceId, content);
			break;

		case COMMUNICATION_XIUGAI:
			// With rzrqMode on, the communication page sends a different request pair and reqctrl,
			// then returns without building the normal body.
			if (rzrqMode) {
				String content1 = "ctrlcount=3"
						+ "\r\n" + // 控件个数
						"ctrlid_0=" + ctrl + "\r\n" + // 原密码代码
						"ctrlvalue_0=" + firstText + "\r\n" + "ctrlid_1=" + ctrl1
						+ "\r\n" + // 新密码代码
						"ctrlvalue_1=" + secondText + "\r\n" + "ctrlid_2=" + ctrl2
						+ "\r\n" + // 新密码确认代码
						"ctrlvalue_2=" + thirdText + "\r\n" + "reqctrl=" + "1839";// 操作码
				MiddlewareProxy.request(2614, 1839, instanceId, content1);
				return;
			}
			String content2 = "ctrlcount=3" + "\r\n" + // 控件个数
					"ctrlid_0=" + ctrl + "\r\n" + // 原密码代码
					"ctrlvalue_0=" + firstText + "\r\n" + "ctrlid_1=" + ctrl1
					+ "\r\n" + // 新密码代码
					"ctrlvalue_1=" + secondText + "\r\n" + "ctrlid_2=" + ctrl2
					+ "\r\n" + // 新密码确认代码
					"ctrlvalue_2=" + thirdText + "\r\n" + "reqctrl=" + "4558";// 操作码
			MiddlewareProxy.request(2614, 1815,
					instanceId, content2);
			break;

		case FINANCE_XIUGAI:
			// This body ends with an empty reqctrl value, i.e. the line is just "reqctrl=".
			String contentF = "ctrlcount=3" + "\r\n" + // 控件个数
					"ctrlid_0=" + ctrl + "\r\n" + // 原密码代码
					"ctrlvalue_0=" + firstText + "\r\n" + "ctrlid_1=" + ctrl1
					+ "\r\n" + // 新密码代码
					"ctrlvalue_1=" + secondText + "\r\n" + "ctrlid_2=" + ctrl2
					+ "\r\n" + // 新密码确认代码
					"ctrlvalue_2=" + thirdText + "\r\n" + "reqctrl=" + "";// 操作码
			MiddlewareProxy.request(2617, 20611, instanceId,
					contentF);
			break;

		case FORCE_XIUGAI:
			if (rzrqMode) {
				String content11 = "ctrlcount=3"
						+ "\r\n" + // 控件个数
						"ctrlid_0=" + ctrl + "\r\n" + // 原密码代码
						"ctrlvalue_0=" + firstText + "\r\n" + "ctrlid_1=" + ctrl1
						+ "\r\n" + // 新密码代码
						"ctrlvalue_1=" + secondText + "\r\n" + "ctrlid_2=" + ctrl2
						+ "\r\n" + // 新密码确认代码
						"ctrlvalue_2=" + thirdText + "\r\n" + "reqctrl=" + "1839";// 操作码
				MiddlewareProxy.request(2614, 1838, instanceId,
						content11);
				return;
			}

			String content3 = "ctrlcount=3"
					+ "\r\n" + // 控件个数
					"ctrlid_0=" + ctrl + "\r\n" + // 原密码代码
					"ctrlvalue_0=" + firstText + "\r\n" + "ctrlid_1=" + ctrl1
					+ "\r\n" + // 新密码代码
					"ctrlvalue_1=" + secondText + "\r\n" + "ctrlid_2=" + ctrl2
					+ "\r\n" + // 新密码确认代码
					"ctrlvalue_2=" + thirdText + "\r\n" + "reqctrl=" + "3810";// 操作码
			MiddlewareProxy.request(2614, 1833, instanceId,
					content3);
			break;
		}

		

	}


	/**
	 * Returns true when the text is rejected and the user has been told, and false when it passes
	 * or is null. The limit-switch bounds are reloaded on each call. Otherwise the strict style
	 * allows 6 to 18 characters, e.g. a 19-character password shows the restrict_pass_leaglity
	 * toast.
	 */
	private boolean checkPasswordLength(String text) {
		if (text == null) {
			return false;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue(
				"is_limit_password_nums", 0) == 10000) {
			try {
				maxPasswordLength = Integer.parseInt(getResources().getString(R.string.password_length_max));
				minPasswordLength = Integer.parseInt(getResources().getString(R.string.password_length_min));
			} catch (Exception e) {
				maxPasswordLength = 16;
				minPasswordLength = 6;
			}
			if (text.length()<minPasswordLength
					||
					text.length()>maxPasswordLength) {
				// With the fallback bounds the message reads "新密码应为6位~16位!".
				showMessageDialog("新密码应为"+minPasswordLength+"位~"+maxPasswordLength+"位!");
				return true;
			}

		} else if(strictPasswordStyle){
			if ((text.length() < 6|| text.length() > 18)) {
				showToast(R.string.restrict_pass_leaglity);
				return true;
			} 
		}
		return false;
	}

	private void showConfirmDialog(int dialogmessageid,final String firstText,
			final String secondText, final String thirdText) {
		String positive = getContext().getResources().getString(
				R.string.alert_dialog_ok);
		String title = getContext().getResources().getString(
				R.string.button_giveup);
		String message = getContext().getResources().getString(
				dialogmessageid);
		// An empty message string means no dialog is shown, and the caller has already returned,
		// so the submit silently stops.
		if (message != null && !"".equals(message)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(title).setMessage(message)
					.setPositiveButton(positive, new RevisePasswordSubmitListener(
							this, firstText, secondText, thirdText))
					.setNegativeButton(R.string.alert_dialog_cancel, new RevisePasswordNoOpClickListener(
							this)).create().show();
		}
	}

	/**
	 * Slides a three-character window over the input and stops at the first window found inside
	 * either SEQUENTIAL_DIGITS string. For "a1234" the windows are "a12", then "123", which
	 * matches. Inputs shorter than 3 return false.
	 */
	private boolean hasSequentialDigits(String input) {
		boolean hasSign = false;
		int length = input.length();
		int end = 3;
		int lastStartIndex = length - end;
		if (length >= end) {
			for (int startIndex = 0; startIndex <= lastStartIndex; startIndex++) {
				String temp = input.substring(startIndex, startIndex + end);
				for (String each : SEQUENTIAL_DIGITS) {
					if (each.indexOf(temp) >= 0) {
						hasSign = true;

						break;
					}
				}
				if (hasSign) {
					break;
				}
			}
		}

		return hasSign;
	}

	/**
	 * Returns true as soon as any REPEATED_DIGITS entry occurs in the input, e.g. "120003"
	 * contains "000".
	 */
	private boolean hasRepeatedDigits(String input) {
		boolean hasSign = false;
		for (String each : REPEATED_DIGITS) {
			if (input.indexOf(each) >= 0) {
				hasSign = true;

				break;
			}
		}

		return hasSign;
	}

	/**
	 * Allocates again on every call and overwrites the stored instanceId. On QueueFullException it
	 * returns the previous id.
	 */
	public int getInstanceid() {
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 功能：密码弹出提示
	 */
	private void showMessageDialog(String message) {
		String positive = getContext().getResources().getString(
				R.string.alert_dialog_ok);
		String title = getContext().getResources().getString(
				R.string.button_giveup);
		if (message != null && !"".equals(message)) {
			final Dialog dialog = DialogFactory.createSingleButtonDialog(
					getContext(), title, message, positive);
			View.OnClickListener listener = new RevisePasswordDismissClickListener(
					this, dialog);
			dialog.findViewById(R.id.btn_left).setOnClickListener(listener);
			dialog.show();
		}
	}

	/**
	 * 功能：提示窗口
	 */
	private void showMessageDialogById(int id) {
		String positive = getContext().getResources().getString(
				R.string.alert_dialog_ok);
		String title = getContext().getResources().getString(
				R.string.button_giveup);
		String message = getContext().getResources().getString(id);
		if (message != null && !"".equals(message)) {
			final Dialog dialog = DialogFactory.createSingleButtonDialog(
					getContext(), title, message, positive);
			View.OnClickListener listener = new RevisePasswordCloseClickListener(
					this, dialog);
			dialog.findViewById(R.id.btn_left).setOnClickListener(listener);
			dialog.setOnDismissListener(new RevisePasswordDialogDismissListener(
					this));
			dialog.show();
		}
	}

	/**
	 * Reached through the static showResultDialog. The flag is handed to the dismiss listener so
	 * it can act once the dialog closes.
	 */
	private void showDialog(String title, String message, boolean flag) {
		String positive = getContext().getResources().getString(
				R.string.alert_dialog_ok);

		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
				title, message, positive);
		View.OnClickListener listener = new RevisePasswordDismissClickListener(this,
				dialog);
		dialog.findViewById(R.id.btn_left).setOnClickListener(listener);
		dialog.setOnDismissListener(new RevisePasswordOnDismissListener(this, flag));
		dialog.show();
	}

	private void initKeyboard() {
		// An existing keyboard that still has listeners is reused. onRemove sets the field to null
		// so that the next onForeground builds a new one.
		if (keyboard != null && keyboard.isListenersExist()) {
			return;
		}
		keyboard = new HexinCommonSoftKeyboard(getContext());
		PasswordKeyboardListener keyboardListener = new PasswordKeyboardListener(this);
		keyboard.registeHexinEditAndSoftKeyboardListener(keyboardListener);
		// All three fields are registered with the same keyboard, so it serves old, new and
		// confirmation input.
		HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(firstEdit, 14);
		keyboard.registeEditToKeyboard(keyboardField);
		keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(secondEdit, 14);
		keyboard.registeEditToKeyboard(keyboardField);
		keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(thirdEdit, 14);
		keyboard.registeEditToKeyboard(keyboardField);
		// Registers the keyboard with the current page through MiddlewareProxy, once per newly
		// built keyboard.
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
	}

	@Override
	public void onForeground() {
		applyTheme();
		initKeyboard();
	}

	@Override
	public void onRemove() {
		// Gives back the id taken in initSettings or getInstanceid.
		InstanceIdManager.releaseInstanceId(this);
		keyboard = null;
	}

	@Override
	public void request() {
	}

	@Override
	public void parseRuntimeParam(EQParam paramRuntimeParam) {
		// Only value type 30 carries an EQMenuEventInfo, so the cast below relies on this check.
		if (paramRuntimeParam.getValueType() != 30) {
			return;
		}

		EQMenuEventInfo controlC = (EQMenuEventInfo) paramRuntimeParam.getValue();
		int id = controlC.getMenuId();

		switch (id) {
		case 6812:
			MiddlewareProxy.executorAction(new EQGotoFrameAction(
					1, 1722));
			break;
		}
	}

	@Override
	public void receive(StuffBaseStruct paramStuffBaseStruct) {

		// Replies for frame 2602 use the PasswordChangeTask path. Every other frame uses
		// PasswordChangeNoSaveTask, which has its own default detail text.
		if (paramStuffBaseStruct.getFrameId() == 2602) {
			String errorMsg = null;
			String errorDetail = null;
			if (paramStuffBaseStruct instanceof StuffTextStruct) {
				StuffTextStruct errorStruct = (StuffTextStruct) paramStuffBaseStruct;
				errorMsg = errorStruct.getCaption();
				errorDetail = errorStruct.getContent();
			}
			// A missing or empty caption or content is replaced by string resources, so the posted
			// task never receives null text.
			if (errorMsg == null || errorMsg.length() < 1) {
				errorMsg = getContext().getResources().getString(
						R.string.weituo_revise_password_success);
			}
			if (errorDetail == null || errorDetail.length() < 1) {
				errorDetail = getContext().getResources().getString(
						R.string.pop_dialog_content_message_weituo_revisepasswordfail);
			}

			// Unless the xy/pt switch is on, the login state is cleared and a request is sent. The
			// code then navigates either to the active account's page or to 2602, with a different
			// EQGotoParam in each of the three cases.
			if (!xyPtChange) {
				MiddlewareProxy.getmRuntimeDataManager()
						.setLoginState(false);
				MiddlewareProxy.request(2602, 20307, 10000, 0x140000, "");
				int actionId = AccountUtil.isAccountActive() ? AccountUtil.getAccountPageId() : 2602;
				EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, actionId);
				if (!AccountUtil.isAccountActive()) {
					EQGotoParam param = new EQGotoParam(3,paramStuffBaseStruct);
					param.mUsedPageId = 1803;
					param.mUsedFrameId = 2602;
					param.setUsedForAll();
					actionRequest.setParam(param);
				} else if (TextStyleHelper.getQsid91()) {
					EQGotoFrameAction returnRequest = new EQGotoFrameAction(
			                0, WeituoNewUtil.getPageNaviId());
			        MiddlewareProxy.setIsWeituoLoginParam(true);
			        EQGotoParam param = new EQGotoParam(53, returnRequest);
			        param.setUsedForAll();
			        actionRequest.setParam(param);
				} else{
					EQGotoParam param = new EQGotoParam(5,2630);
					param.setUsedForAll();
					actionRequest.setParam(param);
				}
				// The goto action is marked not to run on the UI thread before MiddlewareProxy
				// executes it.
				actionRequest.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(actionRequest);
			}

			// Posting to the field Handler runs the result task on that handler's looper, after
			// receive has returned.
			handler.post(new PasswordChangeTask(this, errorMsg, errorDetail));
		} else {
			String errorMsg = null;
			String errorDetail = null;
			if (paramStuffBaseStruct instanceof StuffTextStruct) {
				StuffTextStruct errorStruct = (StuffTextStruct) paramStuffBaseStruct;
				errorMsg = errorStruct.getCaption();
				errorDetail = errorStruct.getContent();
			}
			if (errorMsg == null || errorMsg.length() < 1) {
				errorMsg = getContext().getResources().getString(
						R.string.weituo_revise_password_success);
			}
			if (errorDetail == null || errorDetail.length() < 1) {
				errorDetail = getContext().getResources().getString(
						R.string.pop_dialog_content_message_weituo_revisepasswordfail2);
			}
			handler.post(new PasswordChangeNoSaveTask(this, errorMsg, errorDetail));

		}
	}

	private void logout() {
		// Uses View.post, so the logout task runs on this view's UI message queue.
		post(new RevisePasswordLogoutTask(this));
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * Returns true when the string has any character other than 0 to 9; the empty string counts as
	 * numeric.
	 */
	private boolean isNotNumeric(String str) {
		Matcher matcher = NUMERIC_PATTERN.matcher(str);
		return !(matcher.matches());
	}

	private void showToast(int resId) {
		ToastWindow toast = ToastWindow.makeToast(getContext(), getResources()
				.getString(resId), 4000, 3);
		toast.setGravity(Gravity.CENTER);
		toast.show();
	}

	/**
	 * Only action id -101 is handled. Old moves focus to new, new moves to confirmation, and
	 * confirmation submits through submitButton so that handleSubmit's view check passes.
	 */
	public void handleOnImeActionEvent(int actionId, View v) {
		if (actionId == -101) {
			if (v == thirdEdit) {// 确认新密码
				handleSubmit(submitButton);
			} else if (v == firstEdit) {// 原密码
				secondEdit.requestFocus();
			} else if (v == secondEdit) {// 新密码
				thirdEdit.requestFocus();
			}
		}
	}

	/**
	 * 输入密码是否重复,是否有序,是否数字判断
	 */
	class PasswordTextWatcher implements TextWatcher {
		/**
		 * True only when the text before the edit passed all three checks, so an edit is undone
		 * only if it turns a valid password into an invalid one.
		 */
		private boolean invalid = false;
		private String currentText;
		private String previousText;

		@Override
		public void beforeTextChanged(java.lang.CharSequence s, int start,
				int count, int after) {
			// This is the whole text before the edit, e.g. typing "3" after "12" gives "12".
			previousText = s.toString();
		}

		@Override
		public void onTextChanged(java.lang.CharSequence s, int start,
				int before, int count) {
			// Text that already fails a check is not checked again, so text that is already
			// invalid can still be edited.
			if (hasSequentialDigits(previousText)) {
				invalid = false;
			} else if (hasRepeatedDigits(previousText)) {
				invalid = false;
			} else if (isNotNumeric(previousText)) {
				invalid = false;
			} else {
				invalid = true;
			}

			if (invalid) {
				currentText = s.toString();
				// The first failing check picks the message: typing "3" after "12" gives "123", a
				// sequence, and typing "1" after "11" gives "111", a repeat.
				if (hasSequentialDigits(currentText)) {
					messageRes = R.string.wt_revise_password_not_sequence;
				} else if (hasRepeatedDigits(currentText)) {
					messageRes = R.string.wt_revise_password_not_repeat;
				} else if (isNotNumeric(currentText)) {
					messageRes = R.string.wt_revise_password_not_not_numeric;
				} else {
					messageRes = -1;
				}
				if (messageRes != -1) {
					showMessageDialog(getContext().getResources().getString(
							messageRes));
				}
			}

		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			// If the new text fails a check, the edit is undone by restoring the text before the
			// edit.
			if (invalid && messageRes != -1) {
				// The restore fires the watcher again. This time the text before the edit is the
				// rejected text, which fails a check, so invalid becomes false and no second
				// restore or dialog follows.
				s.replace(0, s.length(), previousText);
			}
		}
	}

	/**
	 * 失去焦点时检查密码长度
	 */
	class PasswordFocusListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			// When focus leaves a field, the length check runs. As attached in initSettings,
			// strictPasswordStyle is true, so the check applies only when maxPasswordLength is
			// 10000, i.e. the length-limit switch is off.
			if (!hasFocus) {
				if (v instanceof EditText) {
					EditText etv = (EditText) v;
					if (!strictPasswordStyle || maxPasswordLength == 10000) {
						// A length outside 6 to 18 only shows a toast; the text is kept and focus
						// is not moved back.
						if ((etv.getText().length() < 6 || etv.getText()
								.length() > 18)) {
							showToast(R.string.restrict_pass_leaglity);

						}
					}
				}
			}
		}
	}

}
