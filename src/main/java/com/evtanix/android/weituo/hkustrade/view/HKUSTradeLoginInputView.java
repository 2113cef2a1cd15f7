/*
 * A login input panel for Hong Kong and US trading, with an account field, a dynamic password
 * (pin) field, a trade password field and a popup for picking a saved account. Once the XML is
 * inflated, onFinishInflate binds the child views and then attaches click listeners. initTheme
 * reads those bound fields, so it must run after inflation. The two eye toggles flip a flag and
 * swap the field's transformation method and icon together. The account picker lists accountArray;
 * choosing an entry writes it into the account field and dismisses the popup, whose dismiss
 * callback then releases the list view.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.common.util.SPHelper;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.SPConfig;

import java.util.ArrayList;
import java.util.List;

/*
 * 港美股交易登录的输入框，包括账号，动态密码，交易密码以及选择账号的弹出框
 */
public class HKUSTradeLoginInputView extends LinearLayout implements HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister, HexinSpinnerExpandView.IHexinSpinnerDismissListener,
        PopupWindow.OnDismissListener{

    private WeituoYYBInfo mCurrentWeituoYYBInfo;
	/**
	 * 调整选择项弹出框
	 */
	private PopupWindow popupWindow;
	/**
	 * 调整选项view
	 */
	private HexinSpinnerExpandView hexinSpinnerExpandView;
	private final static String TAG = "HKUSTradeLoginInputView";
	/**
	 * Eye icon for the dynamic password; showPin, hidePin and initTheme set its background from
	 * mIsPinShow.
	 */
	private ImageView mImgPinShowIcon;
	/**
	 * Clickable container around the pin eye icon; its click listener toggles mIsPinShow.
	 */
	private FrameLayout mControlPinShow;
	/**
	 * 缓存开户的账号信息
	 */
	public String[] accountArray = null;
	/**
	 * 账号
	 */
	private EditText mEditAccount;
	/**
	 * 交易密码
	 */
	private EditText mEditTradePassword;
	/**
	 * 动态密码
	 */
	private EditText mEditDynamicPassword;
	/**
	 * 分割线
	 */
	private View mVerticalLine;
	/**
	 * Down arrow of the account selector; initTheme tolerates it being absent from the layout.
	 */
	private ImageView mSelectImgView;
	/**
	 * Clickable area that opens the account popup; setSelectAccountViewVisibility shows or hides
	 * it together with mVerticalLine.
	 */
	private RelativeLayout mSelectRelalayout;
	/**
	 * 密码图标
	 */
	private ImageView mPassShow;
	/**
	 * 密码框父布局
	 */
	private FrameLayout mControlPassShow;
	/**
	 * True while the trade password is shown as plain text; it starts false, so initTheme picks
	 * the hidden-eye icon until the first toggle.
	 */
	private boolean mIsPassShow;
	/**
	 * Same flag for the dynamic password field, read by initTheme and flipped by mPinShowListener.
	 */
	protected boolean mIsPinShow;
	/**
	 * Looked up only inside initTheme, so it stays null until that method has run.
	 */
	private LinearLayout editLayout;
	/**
	 * 动态密码icon
	 */
	private ImageView mDynamicPwdIconImage;

	/**
	 * Child views don't exist yet during construction; every constructor defers binding to
	 * onFinishInflate.
	 */
	public HKUSTradeLoginInputView(Context context) {
		super(context);
	}
	
	public HKUSTradeLoginInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HKUSTradeLoginInputView(Context context, AttributeSet attrs,
								   int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * initView must run before initAttribute, because the listeners are attached to fields that
	 * initView fills; the other order would throw a NullPointerException.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		initAttribute();
	}
	
	/**
	 * Each findViewById returns null if its id is missing from the layout; only mSelectImgView and
	 * mVerticalLine are null-checked later, so the other ids are required.
	 */
	private void initView() {
		mEditAccount = (EditText) findViewById(R.id.weituo_edit_account);
		mEditDynamicPassword = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
		mEditTradePassword = (EditText) findViewById(R.id.weituo_edit_trade_password);
		mImgPinShowIcon = (ImageView) findViewById(R.id.pincodeShow);;
		mControlPassShow = (FrameLayout) findViewById(R.id.controlPassShow);
		mControlPinShow = (FrameLayout) findViewById(R.id.controlPinShow);
		mDynamicPwdIconImage = (ImageView) findViewById(R.id.dynamicpwd_icon_image);
		mSelectImgView = (ImageView) findViewById(R.id.weituo_select_account);
		mSelectRelalayout = (RelativeLayout) findViewById(R.id.weituo_select_account_layout);
		mPassShow = (ImageView) findViewById(R.id.passShow);
		mVerticalLine = findViewById(R.id.line_vertical);
	}
	
	private void initAttribute() {
		mSelectRelalayout.setOnClickListener(mSelectListener);
		mControlPassShow.setOnClickListener(mPassShowListener);
		mControlPinShow.setOnClickListener(mPinShowListener);
	}
	
	/**
	 * Re-resolves the drawables and colors through ThemeManager, so it can be called again to
	 * repaint after a theme switch.
	 */
	public void initTheme() {
		editLayout = (LinearLayout) findViewById(R.id.edit_layout);
		editLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		((ImageView)findViewById(R.id.account_icon_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_account));
		((ImageView)findViewById(R.id.pwd_icon_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_pwd));
		((ImageView)findViewById(R.id.transpwd_icon_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd));

		int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
		int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int listDivideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);
		((ImageView)findViewById(R.id.line1)).setBackgroundColor(listDivideColor);
		((ImageView)findViewById(R.id.line2)).setBackgroundColor(listDivideColor);
		((ImageView)findViewById(R.id.line3)).setBackgroundColor(listDivideColor);
		mEditAccount.setHintTextColor(textLightColor);
		mEditAccount.setTextColor(textDarkColor);
		mEditDynamicPassword.setHintTextColor(textLightColor);
		mEditDynamicPassword.setTextColor(textDarkColor);
		mEditTradePassword.setHintTextColor(textLightColor);
		mEditTradePassword.setTextColor(textDarkColor);
		// The eye icons follow the current flags, so a repaint keeps the same shown or hidden
		// state the user last chose.
		if (mIsPinShow) {
			mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
		}else {
			mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
		}

		if (mIsPassShow) {
			mPassShow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
		}else {
			mPassShow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
		}
		if (mSelectImgView != null) {
			mSelectImgView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_arrow_down));
		}
		if (mVerticalLine != null) {
			mVerticalLine.setBackgroundColor(listDivideColor);
		}
	}

	/**
	 * 选择登录的用户账号
	 */
	OnClickListener mSelectListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showWindow2SelectAccountName();
		}
	};


	/**
	 * 显示动态密码
	 */
	OnClickListener mPinShowListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Flips the flag first, then applies the matching transformation and icon, so the flag
			// and the field never disagree.
			mIsPinShow = !mIsPinShow;
			if (mIsPinShow) {
				showPin();
			} else {
				hidePin();
			}
			// After the transformation changes, the cursor is put back after the last character,
			// but only while this field has focus.
			if (mEditDynamicPassword.isFocused())  {
				movePinSelectionToEnd();
			}

		}
	};

	/**
	 * 显示交易密码
	 */
	OnClickListener mPassShowListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same toggle pattern as the pin listener, applied to the trade password field.
			mIsPassShow = !mIsPassShow;
			if (mIsPassShow) {
				showPass();
			}else{
				hidePass();
			}
			if (mEditTradePassword.isFocused()) {
				moveSelectionToEnd();
			}
		}
	};

	/**
	 * 显示可以选择账号的框
	 */
	private void showWindow2SelectAccountName(){
		// With no cached accounts (null or empty array), a tap on the selector does nothing.
		if (accountArray==null||accountArray.length<=0) {
			return;
		}
		// Closes the system keyboard before showing the popup, so the keyboard does not cover the
		// list.
		HexinUtils.hideSystemSoftInput();
		HexinCBASUtil.sendPagefunctionPointCBAS("shipanjiaoyi.qiehuanzijinhao ");
		// 输入框布局
		View accountLayoutView = findViewById(R.id.weituo_layout_account);
		// The width of the whole rounded edit box sets the popup width.
		View editLayoutView = findViewById(R.id.edit_layout);
		// 输入框左边距
		int leftMargin = ((LinearLayout.LayoutParams) accountLayoutView
				.getLayoutParams()).leftMargin;
		// 输入框垂直分割线左边距
		int dividerLeftMargin = findViewById(R.id.line1).getLeft();

		// A fresh list view is inflated on each opening; onDismiss clears it and drops the
		// reference.
		hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater
				.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
		hexinSpinnerExpandView.setAdapter(getContext(), accountArray,
				2, this, this);

		// The anchor view given here is replaced as content at setContentView below.
		popupWindow = new PopupWindow(accountLayoutView);
		float margin_left = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_left);
		float margin_top = getResources().getDimension(
				R.dimen.weituo_login_popwindow_margin_top);

		// The popup is the edit box widened by margin_left on each side; for example, a 600px box
		// with a 10px margin gives 620px.
		popupWindow.setWidth(editLayoutView.getWidth() + (int)(margin_left * 2));
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background drawable lets outside touches dismiss the popup on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		popupWindow.setOutsideTouchable(true);
		// Focusable means the popup takes key and back events while it is shown.
		popupWindow.setFocusable(true);
		popupWindow.setContentView(hexinSpinnerExpandView);
		// The x offset moves the popup left by the margin, the account row's left margin and
		// line1's left edge; for example, 10 + 20 + 0 gives -30. The y offset lifts the popup by
		// margin_top so it overlaps the row.
		popupWindow.showAsDropDown(accountLayoutView,
				-(int) margin_left - leftMargin - dividerLeftMargin,
				-(int) margin_top);

		// The listener is set after showing; it still receives the later dismiss and then calls
		// onDismiss.
		popupWindow.setOnDismissListener(this);
	}
	/**
	 * 填充证件号码
	 * 
	 * 备用
	 */
	private void insertAccounts(List<BaseAccount> list) {
		// Copies the account strings in list order; for example, three accounts give an array of
		// length 3. A null or empty list leaves accountArray as it was and only hides the
		// selector.
		if (list != null && list.size() > 0) {
			accountArray = new String[list.size()];
			int index = 0;
			for (BaseAccount acct : list) {
				accountArray[index++] = acct.getAccount();
			}
			setSelectAccountViewVisibility(View.VISIBLE);
		}else{
			setSelectAccountViewVisibility(View.GONE);
		}
	}
	
	private void showPass() {
		mPassShow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
		// HideReturnsTransformationMethod shows the characters as typed;
		// PasswordTransformationMethod in hidePass masks them again.
		mEditTradePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
	
	private void hidePass() {
		mPassShow.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
		mEditTradePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	
	/**
	 * setSelection(length) puts the cursor after the last character; a null Editable is skipped.
	 */
	private void moveSelectionToEnd() {
		Editable passwordText = mEditTradePassword.getText();
		if (passwordText != null) {
			mEditTradePassword.setSelection(passwordText.length());
		}
	}
	
	/**
	 * Each call with non-empty text also saves that text to SPConfig under the user-name
	 * preference; empty text is returned without saving.
	 */
	public String getAccountName() {
		if(!"".equals(mEditAccount.getText().toString())||!TextUtils.isEmpty(mEditAccount.getText().toString())){
			SPConfig.saveStringSPValue(getContext(), "sp_weituo_user_name", "sp_key_weituo_user_name", mEditAccount.getText().toString());
		}
		return mEditAccount.getText().toString();
	}

	public String getTradePassword() {
		return mEditTradePassword.getText().toString();
	}
	
	/**
	 * Returns the dynamic password field's text, which is empty after hideDynamicPwd.
	 */
	public String getPinOrLoginPassword() {
		return mEditDynamicPassword.getText().toString();
	}

	/**
	 * 重置密码和pin输入控件
	 */
	public void resetPasswordEdit() {
		// A field is cleared only when it holds text, so empty fields are not rewritten.
		if(mEditTradePassword!=null && mEditTradePassword.getText()!=null){
			if(mEditTradePassword.getText().toString().length()>0){
				mEditTradePassword.setText("");
			}
		}
		if(mEditDynamicPassword!=null&&mEditDynamicPassword.getText()!=null){
			if(mEditDynamicPassword.getText().toString().length()>0){
				mEditDynamicPassword.setText("");
			}
		}
	}

	/**
	 * Clears all three fields, then refills the account from the remembered value if saving is
	 * enabled.
	 */
	public void resetAll() {
		if(mEditTradePassword!=null && mEditTradePassword.getText()!=null){
			if(mEditTradePassword.getText().toString().length()>0){
				mEditTradePassword.setText("");
			}
		}
		if(mEditDynamicPassword!=null&&mEditDynamicPassword.getText()!=null){
			if(mEditDynamicPassword.getText().toString().length()>0){
				mEditDynamicPassword.setText("");
			}
		}
		if(mEditAccount!=null&&mEditAccount.getText()!=null){
			if(mEditAccount.getText().toString().length()>0){
				mEditAccount.setText("");
			}
		}
		setRecordedAcc();
	}
	
	/**
	 * 返回输入框的集合
	 * @return
	 */
	public List<HexinCommonSoftKeyboard.HexinEditTextHolder> getSoftKeyboardHolderList(){
		// Holders are added in screen order: account, dynamic password, then trade password. Only
		// the account holder enables capital letters.
		List<HexinCommonSoftKeyboard.HexinEditTextHolder> holderList = new ArrayList<>();

		HexinCommonSoftKeyboard.HexinEditTextHolder accountHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditAccount, 7);
		accountHolder.setmIsCapital(true);
		holderList.add(accountHolder);

		HexinCommonSoftKeyboard.HexinEditTextHolder dynamicPassWord = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditDynamicPassword, 7);
		dynamicPassWord.setmIsCapital(false);
		holderList.add(dynamicPassWord);

		HexinCommonSoftKeyboard.HexinEditTextHolder holderMM = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditTradePassword, 7);
		holderMM.setmIsCapital(false);
		holderList.add(holderMM);
		
		return holderList;
	}

	/**
	 * 设置键盘的右下角按钮显示内容 与功能
	 * @param state
	 */
	public void setEditTextIMEOption(int state){
		// State 1 ends input on the trade password with a "登录" done key. State 2 only makes it a
		// next key. State 3 moves the done key to the dynamic password. Any other value changes
		// nothing.
		switch (state) {
		case 1:
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditTradePassword.setImeActionLabel("登录",EditorInfo.IME_ACTION_DONE);
			break;
		case 2:
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			break;
		case 3:
			mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mEditTradePassword.setImeActionLabel("",EditorInfo.IME_ACTION_NEXT);
			mEditDynamicPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
			mEditDynamicPassword.setImeActionLabel("登录",EditorInfo.IME_ACTION_DONE);
			break;
		default :
			break;

		}
	}

	/**
	 * The text is cleared before the row is hidden, so getPinOrLoginPassword cannot return a stale
	 * value from an invisible field.
	 */
	public void hideDynamicPwd() {
		mEditDynamicPassword.setText("");
		LinearLayout padmc = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (padmc.getVisibility() == View.VISIBLE) {
			padmc.setVisibility(View.GONE);
		}
		View linePadm = findViewById(R.id.line3);
		if (linePadm.getVisibility() == View.VISIBLE) {
			linePadm.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the row and its divider again but restores no text, so the field comes back empty
	 * after hideDynamicPwd.
	 */
	public void displayDynamicPwd() {
		LinearLayout padmc = (LinearLayout) findViewById(R.id.dynamic_pass);
		if (padmc.getVisibility() == View.GONE) {
			padmc.setVisibility(View.VISIBLE);
		}
		View linePadm = findViewById(R.id.line3);
		if (linePadm.getVisibility() == View.GONE) {
			linePadm.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Pin counterpart of moveSelectionToEnd, used after a visibility toggle.
	 */
	private void movePinSelectionToEnd() {
		Editable passwordText = mEditDynamicPassword.getText();
		if (passwordText != null) {
			mEditDynamicPassword.setSelection(passwordText.length());
		}
	}
	
	private void hidePin() {
		mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
		mEditDynamicPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	private void showPin() {
		mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
		mEditDynamicPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
	
	/**
	 * 返回登录界面的 账号输入框对象
	 * @return
	 */
	public EditText getmEditAccount(){
		return mEditAccount;
	}
	
	/**
	 * 返回登录界面的 密码输入控件
	 * @return
	 */
	public EditText getmEditTradePassword(){
		return mEditTradePassword;
	}
	
	/**
	 * 返回登录界面的 验证码输入控件
	 * @return
	 */
	public EditText getmEditDynamicPassword(){
		return mEditDynamicPassword;
	}

	/**
	 * 控制是否显示切换账号的线和图片以及布局
	 * @param vis 可选项为View.visible 各View.gone
	 */
	public void setSelectAccountViewVisibility(int vis){
		// Each view is null-checked, so layouts without a divider or selector still accept this
		// call.
		if(mVerticalLine!=null){
			mVerticalLine.setVisibility(vis);
		}
		if(mSelectRelalayout!=null){
			mSelectRelalayout.setVisibility(vis);
		}
	}

	@Override
	public void onDismiss() {
		// Clears the spinner's data and drops it; the next showWindow2SelectAccountName inflates a
		// new one.
		if(hexinSpinnerExpandView != null){
		    hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
		}
	}

	@Override
	public void closePopupWindow() {
		// Safe to call when no popup was ever created or it is already closed.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, int itemTextIndex) {
		// position indexes accountArray in the order it was handed to the adapter, and the popup
		// closes before the field is filled.
		popupWindow.dismiss();
		mEditAccount.setText(accountArray[position]);
	}
	/**
	 * A null info or an empty qsid does nothing. Otherwise resetAll clears the fields and may
	 * restore the remembered account, then the first account of the broker overwrites it.
	 * accountArray itself is not changed here.
	 */
	private void setAccountByYYBChange(WeituoYYBInfo weituoYYBInfo) {
		if(weituoYYBInfo!=null&&!TextUtils.isEmpty(weituoYYBInfo.qsid)) {
			List<BaseAccount> accounts = WeituoAccountUtils.getGMGAccountsByQsId(weituoYYBInfo.qsid);
			resetAll();
			if (accounts.size() > 0) {
				mEditAccount.setText(accounts.get(0).getAccount());
				setSelectAccountViewVisibility(View.VISIBLE);
			}else {
				setSelectAccountViewVisibility(View.GONE);
			}
		}
	}

	public void notifyYYBChange(WeituoYYBInfo info) {
	}
	/**
	 * 设置记住的账号
	 */
	private void setRecordedAcc() {
		// The remembered account is applied only when the save flag in preferences is true; a
		// missing flag reads as false and leaves the account field empty.
		if (SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
				"_sp_save_hkus_wt_login_account",
				"_sp_save_hkus_wt_login_account_key",false)){
			boolean needRecord =SPHelper.getBooleanSPValue(HexinApplication.getHxApplication(),
					"_sp_save_hkus_wt_login_account",
					"_sp_save_hkus_wt_login_account_key",false);
			String acc = SPHelper.getStringSPValue(HexinApplication.getHxApplication(),
					"_sp_record_hkus_wt_login_account",
					"_sp_record_hkus_wt_login_account_key");
			if(needRecord){
				mEditAccount.setText(acc);
			}
		}
	}






}
