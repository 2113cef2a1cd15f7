/*
 * A password-change form for the rzrq pages: onClick checks the old password, the new one and its
 * repeat, then sends a newline-separated key=value request through MiddlewareProxy. Every alert
 * and every server reply goes through MyHandler as a message code, and ends as a one-button dialog
 * or a cleared form. Server text reaches receive, and dismissing that dialog clears all three
 * fields. On page type 1, reply id 3053 also starts rzrqReLogin. In the changcheng style, text
 * watchers check digits as the user types and set tipResId, which onClick reads to block
 * submission.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.regex.Pattern;

public class RzrqChangePassword extends LinearLayout implements Component,
		NetWorkClinet, View.OnClickListener {
	
	/**
	 * Matches only strings made wholly of ASCII digits, the empty string included, so
	 * hasNonNumeric negates it.
	 */
	private static final Pattern NONNUM_PATTERN = Pattern.compile("^[0-9]*$");
	/**
	 * hasMoreThenThreeRepeatNumber searches these as substrings, so any three equal digits in a
	 * row count, e.g. "10007" through "000".
	 */
	private static final String[] intRepeatNumberArray = { "111","222", "333", "444", "555","666", "777", "888", "999","000"}; //重复号码
	/**
	 * Any three-character window found inside either string counts as a serial run, e.g. "456" or
	 * "210".
	 */
	private static final String[] intSerialNumberArray = { "0123456789", "9876543210"}; //连续号码
	
	/**
	 * These two codes also act as MyHandler message codes, so they must stay distinct from the
	 * codes 1 to 6 used by the other messages.
	 */
	private static final int SHWO_PASS_LENGTH = 7;
	private static final int SHWO_PASS_LENGTH_LIMIT = 8;
	/**
	 * When no limit is configured, init sets maxLens to 10000 and minLens to 0. Code below treats
	 * maxLens == 10000 as "no configured limit" and skips the minLens/maxLens check.
	 */
	private int minLens;
	private int maxLens;

	/**
	 * The id comes from QueueManagement.getId and is passed to MiddlewareProxy.request. It stays
	 * -1 if the queue was full.
	 */
	private int instanceid = -1;
	private LinearLayout linearLayout;
	private EditText oldPassEt;
	private EditText newPassEt;
	private EditText newPassAgainEt;
	private Button confirmBtn;
	/**
	 * Reply id that showMessage compares against to decide whether OK triggers rzrqReLogin.
	 */
	private final static int CHANGE_PSW_SUCCESS_TIPID  = 3053;
	private MyHandler handler;

	/**
	 * Sent as ctrlvalue_2: 1558 for page type 1, 1560 for page type 2, otherwise -1.
	 */
	private int passType = -1;
	private int pageType;
	
	private boolean isChangchengStyle = false;
	/**
	 * String id of the rule the latest watched edit broke, or -1 when that edit passed. onClick
	 * shows it and refuses to submit while it is set.
	 */
	private int tipResId = -1;

	public RzrqChangePassword(Context context) {
		super(context);
	}
	public RzrqChangePassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Called only from the two-argument constructor, which runs before onFinishInflate, so
	 * pageType is set when init() maps it to passType. It reads attribute index 0 of the
	 * RzrqTransaction styleable.
	 */
	public void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
		// 页面类型属性，默认值为1
		pageType = a.getInt(0, 1);
		a.recycle();
	}
	
	private static final int HANDLER_SHWO_TEXT_MESSAGE = 1;
	private static final int HANDLER_CLEAR_DATA = 2;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		
		// For this property and the ones below, the value 10000 means the feature is on.
		if(MiddlewareProxy.getFunctionManager().getProperty("is_changcheng_passwordstyle", 0) ==10000){
			isChangchengStyle = true;
		}
		
		if(MiddlewareProxy.getFunctionManager().getProperty("is_limit_password_nums", 0) ==10000){
			try {
				// A missing or non-numeric resource falls back to a 6 to 16 range through the
				// catch.
				maxLens = Integer.parseInt(getResources().getString(R.string.password_maxlen));
				minLens = Integer.parseInt(getResources().getString(R.string.password_minlen));
			}catch (Exception e){
				maxLens = 16;
				minLens = 6;
			}
		}else{
			maxLens = 10000;
			minLens = 0;
		}
		
		linearLayout = (LinearLayout) findViewById(R.id.rect);
		
		oldPassEt = (EditText)findViewById(R.id.old_pass_et);
		newPassEt = (EditText)findViewById(R.id.new_pass_et);
		newPassAgainEt = (EditText)findViewById(R.id.new_pass_again_et);
		
		if(isChangchengStyle){
			// Removes any layout length cap in this style, because length is checked on focus loss
			// and on submit instead.
			oldPassEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
			newPassEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
			newPassAgainEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.MAX_VALUE) });
			newPassEt.setOnFocusChangeListener(new PassWordNumberFocusChangeListener());
			newPassAgainEt.setOnFocusChangeListener(new PassWordNumberFocusChangeListener());
			newPassEt.addTextChangedListener(new PassWordTextWatcher());
			newPassAgainEt.addTextChangedListener(new PassWordTextWatcher());
		}else if(MiddlewareProxy.getFunctionManager().getProperty("restrict_rzrq_pass_length", 0) ==10000){
			// Caps each field at 6 characters as they are typed.
			oldPassEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			newPassEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			newPassAgainEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		}
		
		confirmBtn = (Button) findViewById(R.id.confirm_button);
		confirmBtn.setOnClickListener(this);
		if(pageType == 1){
			passType = 1558;
		}else if(pageType == 2){
			passType = 1560;
		}
		
		try {
			// If the queue is full, instanceid keeps its -1 default and setup carries on.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		
		// The Handler binds to the Looper of the thread running onFinishInflate, so every alert
		// and dialog runs on that thread.
		handler = new MyHandler();
		
	}
	
	private void initTheme(){
		// Reapplied on each onForeground, so a theme change takes effect when the page returns.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		((TextView)findViewById(R.id.splt1)).setBackgroundColor(ThemeManager.getColor(
				getContext(), R.color.list_divide_color));
		((TextView)findViewById(R.id.splt2)).setBackgroundColor(ThemeManager.getColor(
				getContext(), R.color.list_divide_color));
		oldPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		newPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		newPassAgainEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
		
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		// Hides the keyboard for all three fields, since any of them may hold focus.
		hideSoftKeyboards();
	}

	@Override
	public void onForeground() {
		initTheme();
	}

	@Override
	public void onRemove() {
		// Gives back the id taken in init.
		QueueManagement.remove(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String key) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and only the first failure of the empty and mismatch checks posts an
		// alert. The tipResId check runs regardless of earlier results.
		if (v == confirmBtn) {
			boolean isUserInputError = false;
			String oldPass = oldPassEt.getText().toString();
			String newPass = newPassEt.getText().toString();
			String newPassAgain = newPassAgainEt.getText().toString();

			if (oldPass == null || "".equals(oldPass)) {
				handler.sendEmptyMessage(SHWO_NEED_OLDPASS_ALERT);
				isUserInputError = true;
			} else if (newPass == null || "".equals(newPass)) {
				handler.sendEmptyMessage(SHWO_NEED_NEWPASS_ALERT);
				isUserInputError = true;
			} else if(newPassAgain == null || "".equals(newPassAgain)){
				handler.sendEmptyMessage(SHWO_NEED_NEWPASSAGAIN_ALERT);
				isUserInputError = true;
			}
			else if (!newPass.equals(newPassAgain)) {
				handler.sendEmptyMessage(SHWO_PASS_NOT_FIT_ALERT);
				isUserInputError = true;
			}
			
			if(!isUserInputError){//先输入新密码,位数不能小于6位,大于18位
				// Applies only when no limit is configured. For example, a 5-digit new password
				// posts SHWO_PASS_LENGTH, which shows revise_notice_remind5.
				if(isChangchengStyle && maxLens == 10000){
					if(newPassEt.getText().length() < 6 || newPassAgainEt.getText().length() < 6
							|| newPassEt.getText().length() > 18 || newPassAgainEt.getText().length() > 18){
						handler.sendEmptyMessage(SHWO_PASS_LENGTH);
						isUserInputError = true;
					}
				}
			}
				
			// Blocks submission while the watcher's latest check failed, even if the fields look
			// complete.
			if(isChangchengStyle && tipResId != -1){
				showToast(tipResId);
				isUserInputError = true;
			}
			
			//限制密码位数
			if(!isUserInputError && maxLens != 10000){//maxLens!=10000时maxLens,minLens是从String.xml读取的数值
				// Only the new password is measured, since an earlier check already made the
				// repeat equal to it. With the fallback bounds, "12345" posts "新密码应为6位~16位!".
				if(newPassEt.getText().length() < minLens
						|| newPassEt.getText().length() > maxLens){
					handler.sendEmptyMessage(SHWO_PASS_LENGTH_LIMIT);
					isUserInputError = true;
				}
			}
			if(!isUserInputError){
				// ctrlid_N pairs with ctrlvalue_N: the old password, the new password, then
				// passType.
				StringBuffer str = new StringBuffer();
				str.append("reqctrl=2027").append("\n").append("ctrlcount=3")
						.append("\n").append("ctrlid_0=36708")
						.append("\n").append("ctrlvalue_0=").append(oldPass)
						.append("\n").append("ctrlid_1=36709")
						.append("\n").append("ctrlvalue_1=").append(newPass)
						.append("\n").append("ctrlid_2=36710")
						.append("\n").append("ctrlvalue_2=").append(passType);
				// The fields are not cleared here. They clear only when a server reply dialog is
				// dismissed.
				MiddlewareProxy.request(2605, 2016, instanceid, str.toString());
			}
		}
	}

	private static final int SHWO_NEED_OLDPASS_ALERT = 3;
	private static final int SHWO_NEED_NEWPASS_ALERT = 4;
	private static final int SHWO_NEED_NEWPASSAGAIN_ALERT = 5;
	private static final int SHWO_PASS_NOT_FIT_ALERT = 6;

	/**
	 * Turns message codes into UI work. Validation codes show fixed alerts,
	 * HANDLER_SHWO_TEXT_MESSAGE shows the server text, and HANDLER_CLEAR_DATA empties the form.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHWO_NEED_OLDPASS_ALERT:
				showAlert("提示：", "请输入原密码！");
				break;
			case SHWO_NEED_NEWPASS_ALERT:
				showAlert("提示：", "请输入新密码！");
				break;
			case SHWO_NEED_NEWPASSAGAIN_ALERT:
				showAlert("提示：", "请再次输入新密码！");
				break;
			case SHWO_PASS_NOT_FIT_ALERT:
				showAlert("提示：", "新密码输入不一致！");
				break;
			case SHWO_PASS_LENGTH:
				showAlert("提示：", getResources().getString(R.string.revise_notice_remind5));
				break;
			case HANDLER_SHWO_TEXT_MESSAGE:
				// The struct put there by receive.
				StuffTextStruct textmsg = (StuffTextStruct) msg.obj;
				showMessage(textmsg);
				break;
			// Posted by the dismiss listener of the server reply dialog.
			case HANDLER_CLEAR_DATA:
				oldPassEt.setText("");
				newPassEt.setText("");
				newPassAgainEt.setText("");
				break;
			case SHWO_PASS_LENGTH_LIMIT:
				showAlert("提示：", "新密码应为"+minLens+"位~"+maxLens+"位!");
				break;
			}
		}
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct data) {
		// Other struct types are ignored. The struct is posted to the handler so that its dialog
		// is built on the handler's thread.
		if (data instanceof StuffTextStruct) {
			StuffTextStruct textstruct = (StuffTextStruct) data;
			textstruct.getId();
			Message msg = new Message();
			msg.what = HANDLER_SHWO_TEXT_MESSAGE;
			msg.obj = textstruct;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shows nothing when caption or content is empty, so such a reply neither clears the form nor
	 * triggers re-login.
	 */
	private void showMessage(StuffTextStruct data) {
		String content = data.getContent();
		String caption = data.getCaption();
		final int id = data.getId();

		if (content == null || "".equals(content) || caption == null
				|| "".equals(caption)) {
			return;
		}
		String okString = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(), ((content == null) ? "" : content.toString()), okString);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-login happens only on page type 1 with the success id. Dismissing the dialog
				// afterwards still fires the clear-data listener.
				if (pageType == 1 && id == CHANGE_PSW_SUCCESS_TIPID) {
					rzrqReLogin();
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Runs on every dismissal, whether from OK or another dismiss path, so the form always
		// clears after a server reply.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
			}
		});
		dialog.show();
	}


	/**
	 * With an active credit (XY) login, it disconnects, clears three login flags and goes to frame
	 * 2602 with parameter 2021. With only a general login, it clears the rzrq flag and goes to the
	 * re-login page, which qsid "339" or a configured first page can replace. With neither login,
	 * it does nothing.
	 */
	private void rzrqReLogin() {
		RuntimeDataManager runtimeManager = AppEntryHolder.getEQAppFrame().getRuntimeDataManager();
		if (null == runtimeManager) {
			return;
		}
		if (runtimeManager.isRzrqXYLoginState()) {
			disconnectRequest();
			runtimeManager.setRzrqXYLoginState(false);
			runtimeManager.setPTWeiTuoLoginState(false);
			runtimeManager.setLoginState(false);
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
					0,
					2602);
			gotoFrameAction.setRuningInUIThread(false);
			gotoFrameAction.setParam(new EQGotoParam(
					0, new Integer(2021)));
			MiddlewareProxy.executorAction(gotoFrameAction);
		} else if (runtimeManager.isLoginState()) {
			runtimeManager.setRzrqLoginState(false);
			EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
					0,
					WeituoNewUtil.getReloginPageId());
			String qsid = new HangqingConfigManager(MiddlewareProxy
					.getUiManager().getActivity()).getConfig("qsid");
			if ("339".equals(qsid)) {
				gotoFrameAction.setGotoFrameId(3401);
			} else {
				if (SecurityIdManager.getSpecifiedWeituoFirstPage()) {
					gotoFrameAction.setGotoFrameId(SecurityIdManager
							.getCurWeituoFirstPageId());
				}
			}
			MiddlewareProxy.executorAction(gotoFrameAction);
		}
	}

	/**
	 * Sends an empty-body request, used only before the credit-login state is reset.
	 */
	private void disconnectRequest() {
		MiddlewareProxy.request(2602,
				20307,
				10000, 0x140000,"");
	}
	
	/**
	 * Uses the same one-button dialog as showMessage but has no dismiss listener, so validation
	 * alerts leave the fields as typed.
	 */
	private void showAlert(String title, String content) {
		if (content == null || "".equals(content) || title == null ||"".equals(title)) {
			return;
		}
		String okString = getResources().getString(R.string.button_ok);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title.toString(), ((content == null) ? "" : content.toString()), okString);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	private void hideSoftKeyboards() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldPassEt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(newPassEt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(newPassAgainEt.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	/**
	 * Slides a 3-character window over the text. For example, "1245" gives "124" and "245",
	 * neither of which appears, so the result is false. "2345" gives "234", so the result is true.
	 * Text shorter than 3 characters always returns false.
	 */
	private boolean hasMoreThenThreeSerialNumber(String checkStr) {
		int len = checkStr.length();
		int threeCharLen = len - 3;

		if (len >= 3) {
			for (int k = 0; k <= threeCharLen; k++) {
				String threeCharInText = checkStr.substring(k, k + 3);
				for (String intSerialNumber : intSerialNumberArray) {
					if (intSerialNumber.indexOf(threeCharInText) >= 0) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private boolean hasMoreThenThreeRepeatNumber(String checkStr) {
		for (String intRepeatNumber : intRepeatNumberArray) {
			if (checkStr.indexOf(intRepeatNumber) >= 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns false for the empty string, since the pattern matches it.
	 */
	private boolean hasNonNumeric(String checkStr) {
		if (!NONNUM_PATTERN.matcher(checkStr).matches()) {
			return true;
		}

		return false;
	}
	
	/**
	 * A rule break by the current edit sets tipResId, shows a toast and rolls the edit back to the
	 * text before it, when that text kept the rules.
	 */
	private class PassWordTextWatcher implements TextWatcher{
		/**
		 * Text before the current edit, compared in onTextChanged to decide whether rollback is
		 * allowed.
		 */
		private String preCharSequence;
		private String aftCharSequence;
		/**
		 * True only when the text before the edit passed all three checks.
		 */
		private boolean isCheckOK = false;
		
		@Override
		public void afterTextChanged(Editable s) {
			if(isCheckOK && tipResId != -1){
				// Example: typing "3" after "12" shows the toast and resets the field to "12".
				s.replace(0, s.length(), preCharSequence);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// The whole text before the edit.
			preCharSequence = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			aftCharSequence = s.toString();
			
			if (hasMoreThenThreeSerialNumber(aftCharSequence)) {
				tipResId = R.string.revise_notice_remind7;
			}else if (hasMoreThenThreeRepeatNumber(aftCharSequence)) {
				tipResId = R.string.revise_notice_remind6;
			}else if (hasNonNumeric(aftCharSequence)) {
				tipResId = R.string.revise_notice_remind8;
			}else{
				tipResId = -1;
			}
			
			if (tipResId != -1) {//提示
				showToast(tipResId);
			}
			
			// The replace in afterTextChanged re-enters here with the broken text as the text
			// before, so isCheckOK is false and the recursion stops.
			if (hasMoreThenThreeSerialNumber(preCharSequence)) {//上一次是错误的
				isCheckOK = false;
			}else if (hasMoreThenThreeRepeatNumber(preCharSequence)) {
				isCheckOK = false;
			}else if (hasNonNumeric(preCharSequence)) {
				isCheckOK = false;
			}else{
				isCheckOK = true;
			}
		}
	}
	
	/**
	 * On blur, warns if the length is outside 6 to 18. It is attached only in the changcheng
	 * style, so the condition reduces to "no configured limit". Example: leaving a field holding
	 * "12345" shows revise_notice_remind5.
	 */
	private class PassWordNumberFocusChangeListener implements OnFocusChangeListener{
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus && (v instanceof EditText)){
				EditText et = (EditText)v;
				if ((!isChangchengStyle || maxLens == 10000)
						&& (et.getText().length() < 6 || et.getText().length() > 18)) {
					showToast(R.string.revise_notice_remind5);
				}
			}
		}
	}
	
	/**
	 * Shared by the watcher, the focus listener and onClick, and always centred on screen.
	 */
	private void showToast(int resId) {
		String notice = getResources().getString(resId);
		HXToast toast = HXToast.makeText(getContext(), notice, 4000, 3);
		toast.setGravity(Gravity.CENTER);
		toast.show();
	}
	
	/**
	 * Accepts only the ten digit characters and reports a numeric input type.
	 */
	private class PassWordNumberKeyListener extends NumberKeyListener {
		
		char[] numberChars = new char[] { '1', '2', '3','4', '5', '6', '7', '8', '9', '0' };

		@Override
		protected char[] getAcceptedChars() {
			return numberChars;
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER;
		}
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {

	}
	
	@Override
	public void onPageFinishInflate() {

	}
	
}
