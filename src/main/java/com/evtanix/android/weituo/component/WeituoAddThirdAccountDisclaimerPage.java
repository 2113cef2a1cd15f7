/*
 * Disclaimer page shown before adding a third-party broker app account. parseRuntimeParam accepts
 * a QsAppInfo under value type 41, stores it and fills the disclaimer text with the app name. The
 * agree check starts checked. The confirm button's look and clickability follow the check state
 * through setConfirmEnabled, reapplied on every foreground. Listener classes reach the page's
 * private members through static accessors. saveQsAppInfo builds an account of nature type 7
 * carrying the app info and adds it to WeituoAccountManager.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.QsAppInfo;

import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.ui.Component;
import unnamed.DisclaimerAgreeToggleListener;
import unnamed.DisclaimerToggleListener;
import unnamed.OpenThirdQsAppListener;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;

public class WeituoAddThirdAccountDisclaimerPage extends RelativeLayout implements Component {
	private CheckedTextView agreeCheck;
	private Button confirmButton;
	private TextView disclaimerText;
	/**
	 * Null until parseRuntimeParam receives a type-41 QsAppInfo.
	 */
	private QsAppInfo qsAppInfo;

	public WeituoAddThirdAccountDisclaimerPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public WeituoAddThirdAccountDisclaimerPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeituoAddThirdAccountDisclaimerPage(Context context) {
		super(context);
	}
	
	@Override
	public void onPageFinishInflate() {
		// Views are bound when the page finishes inflating, before onForeground applies the theme
		// to them.
		initViews();
	}

	/**
	 * Always returns 0.
	 */
	public int OnNotifyProcess(String processInfo) {
		return 0;
	}

	@Override
	public void onForeground() {
		applyTheme();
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
		// Only type 41 carrying a QsAppInfo is taken; anything else leaves the stored app info and
		// text as they were.
		if(param != null && 
				param.getValueType() == 41
				&& param.getValue() instanceof QsAppInfo){
			qsAppInfo = (QsAppInfo) param.getValue();
			showDisclaimer(qsAppInfo);
		}
		
	}
	
	private void initViews() {
		disclaimerText = (TextView) findViewById(R.id.disclaimer_desc);
		agreeCheck = (CheckedTextView) findViewById(R.id.checkedTextView);
		agreeCheck.setOnClickListener(new DisclaimerToggleListener(this));
		findViewById(R.id.disclaimer_desc_agree).setOnClickListener(new DisclaimerAgreeToggleListener(this));
		// Starting checked means the first applyTheme enables the confirm button.
		agreeCheck.setChecked(true);
		confirmButton = (Button) findViewById(R.id.confirm_quasi_third_qsapp);
		confirmButton.setOnClickListener(new OpenThirdQsAppListener(this));
	}
	
	private void showDisclaimer(QsAppInfo qsAppInfo2){
		if(qsAppInfo2 != null){
			String disclaime = getContext().getResources().getString(R.string.third_app_disclaimer);
			// The app name is passed twice to fill the format string's arguments.
			disclaime = String.format(disclaime, qsAppInfo2.appName, qsAppInfo2.appName);
			disclaimerText.setText(disclaime);
		}
	}
	
	private void submitQsAppInfo(QsAppInfo _qsAppInfo) {
		// A new account of nature type 7 is built on each call, and the app info is attached
		// before it is added.
		BaseAccount account = BaseAccount.generateAccountByAccountNatureType(7);
		account.setWeituoYYBInfo(_qsAppInfo);
		WeituoAccountManager.getInstance().addAccount(account);
	}
	
	
	private void setConfirmEnabled(boolean enabled){
		int cid;
		if(enabled){
			// Enabled uses the themed general drawable; disabled uses the gray drawable directly,
			// without theming.
			cid = ThemeManager.getDrawableRes(getContext(), R.drawable.btn_general);
		}else{
			cid = R.drawable.btn_gray;
		}
		confirmButton.setBackgroundResource(cid);
		// When false, the button stops responding to taps as well as looking gray.
		confirmButton.setClickable(enabled);
	}

	private void applyTheme() {
		int bgColor = ThemeManager.getColor(getContext(), R.color.global_bg);
		int textColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		setBackgroundColor(bgColor);
		agreeCheck.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.checkbox));
		disclaimerText.setTextColor(textColor);
		confirmButton.setTextColor(textColor);
		TextView agreeText = (TextView)findViewById(R.id.disclaimer_desc_agree);
		// The agree label is looked up again here because initViews keeps no field for it.
		agreeText.setTextColor(textColor);
		// Confirm follows the check state every time the page comes to the foreground.
		setConfirmEnabled(agreeCheck.isChecked());
	}
	

	// Accessors used by the page's listeners
	public static CheckedTextView getAgreeCheck(WeituoAddThirdAccountDisclaimerPage page) {
		return page.agreeCheck;
	}

	public static void setConfirmEnabled(WeituoAddThirdAccountDisclaimerPage page, boolean enabled) {
		page.setConfirmEnabled(enabled);
	}

	public static QsAppInfo getQsAppInfo(WeituoAddThirdAccountDisclaimerPage page) {
		return page.qsAppInfo;
	}

	public static void saveQsAppInfo(WeituoAddThirdAccountDisclaimerPage page, QsAppInfo qsAppInfo) {
		page.submitQsAppInfo(qsAppInfo);
	}
}
