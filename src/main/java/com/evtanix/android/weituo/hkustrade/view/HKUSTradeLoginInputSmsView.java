/*
 * Login form with two password fields, a dynamic password and a trade password, a show/hide toggle
 * for the dynamic field, and a drop-down list of account strings. After inflation, onFinishInflate
 * binds the child views and attaches the toggle listener, and initTheme must run after that
 * because it uses those bound fields. setAccountByYYBChange fills accountArray from
 * WeituoAccountUtils by qsid and clears both fields. showWindow2SelectAccountName shows that array
 * in a PopupWindow whose content view is released in onDismiss. Callers read the passwords through
 * getters and register the fields with the custom keyboard through getSoftKeyboardHolderList.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the spinner's item-click and dismiss listener and as the PopupWindow's dismiss listener,
 * so it both closes the popup and cleans up after it.
 */
public class HKUSTradeLoginInputSmsView extends LinearLayout implements HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister,
        HexinSpinnerExpandView.IHexinSpinnerDismissListener, PopupWindow.OnDismissListener {


    private EditText mEditDynamicPassword;
    private EditText mEditTradePassword;

    /**
     * Assigned only in initTheme, so it stays null until that method has run.
     */
    private LinearLayout editLayout;

    public HKUSTradeLoginInputSmsView(Context context) {
        super(context);
    }

    public HKUSTradeLoginInputSmsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HKUSTradeLoginInputSmsView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child views exist only after inflation. initView must come before initAttribute, which would
     * otherwise call setOnClickListener on a null mControlPinShow.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        initAttribute();
    }

    private void initView() {
        mEditDynamicPassword = (EditText) findViewById(R.id.weituo_edit_com_dynamic_password);
        mEditTradePassword = (EditText) findViewById(R.id.weituo_edit_trade_password_sms);

        mImgPinShowIcon = (ImageView) findViewById(R.id.pincodeShow);
        mControlPinShow = (FrameLayout) findViewById(R.id.controlPinShow);

        mDynamicPwdIconImage = (ImageView) findViewById(R.id.dynamicpwd_icon_image);
    }

    private void initAttribute() {
        mControlPinShow.setOnClickListener(mPinShowListener);
    }

    /**
     * Depends on the fields bound in onFinishInflate, so calling it earlier fails with a null
     * pointer.
     */
    public void initTheme() {
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        editLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));

        ImageView transIcon = (ImageView) findViewById(R.id.transpwd_icon_image);
        transIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_icon_compwd));
        final int textDarkColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        final int textLightColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        final int divideColor = ThemeManager.getColor(getContext(), R.color.list_divide_color);

        ((ImageView) findViewById(R.id.line2)).setBackgroundColor(divideColor);
        ((ImageView) findViewById(R.id.line3)).setBackgroundColor(divideColor);


        mEditDynamicPassword.setHintTextColor(textLightColor);
        mEditDynamicPassword.setTextColor(textDarkColor);
        mEditTradePassword.setHintTextColor(textLightColor);
        mEditTradePassword.setTextColor(textDarkColor);

        // Picks the icon from the current mIsPinShow, so re-theming keeps the toggle's state
        // instead of resetting it.
        if (mIsPinShow) {
            mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
        } else{
            mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
        }

    }

    /**
     * Starts false, so the first click on the toggle makes it true and reveals the dynamic
     * password.
     */
    protected boolean mIsPinShow;
    private ImageView mImgPinShowIcon;
    private FrameLayout mControlPinShow;

    View.OnClickListener mSelectListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showWindow2SelectAccountName();
        }
    };

    private void showWindow2SelectAccountName() {
        // With a null or empty account array no popup is built at all.
        if (accountArray == null || accountArray.length <= 0) {
            return;
        }
        // Hides the system input method first so it does not cover the drop-down.
        HexinUtils.hideSystemSoftInput();

        HexinCBASUtil.sendPagefunctionPointCBAS("shipanjiaoyi.qiehuanzijinhao ");
        View parentView = findViewById(R.id.edit_layout);

        View line1 = findViewById(R.id.line1);
        int wh = line1.getLeft();


        hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(
                R.layout.component_weituo_login_yyb_list, null);
        // Passes this view twice, once for item clicks and once for the dismiss callback.
        hexinSpinnerExpandView.setAdapter(getContext(), accountArray, 2, this, this);

        float margin_left = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_left);
        float margin_top = getResources().getDimension(R.dimen.weituo_login_popwindow_margin_top);
        popupWindow = new PopupWindow(getContext());
        // The popup is wider than the edit area by one margin on each side. For example, a 600px
        // layout with a 12px margin gives 624px.
        popupWindow.setWidth(parentView.getWidth() + (int) (margin_left * 2));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the PopupWindow dismiss on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(hexinSpinnerExpandView);
        // onDismiss then clears and drops the spinner view, and each call here inflates a fresh
        // one.
        popupWindow.setOnDismissListener(this);
        // Shifting left by the margin centres the wider popup under the edit area; the top margin
        // moves it up by that amount.
        popupWindow.showAsDropDown(parentView, -(int) margin_left, -(int) margin_top);

    }

    private PopupWindow popupWindow;
    private HexinSpinnerExpandView hexinSpinnerExpandView;


    /**
     * Changing the transformation method can move the cursor, so when the field has focus the
     * cursor is put back at the end of the text.
     */
    View.OnClickListener mPinShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            mIsPinShow = !mIsPinShow;
            if (mIsPinShow) {
                showPin();
            } else {
                hidePin();
            }
            if (mEditDynamicPassword.isFocused()) {
                movePinSelectionToEnd();
            }
        }
    };

    /**
     * 账户信息
     */
    public String[] accountArray = null;

    /**
     * 插入所有的子账号信息。
     */
    private void insertAccounts(List<BaseAccount> allAccounts) {
        // A null or empty list leaves the previous accountArray unchanged.
        if (allAccounts != null && allAccounts.size() > 0) {
            // The array keeps the list order. For example, three accounts fill indices 0, 1 and 2.
            accountArray = new String[allAccounts.size()];
            int i = 0;
            for (BaseAccount temp : allAccounts) {
                accountArray[i++] = temp.getAccount();
            }
        }
    }

    /**
     * The info that deleteSpinnerItem reloads accounts from.
     */
    private WeituoYYBInfo mCurrentWeituoYYBInfo;
    private boolean mIsPassShow;
    /**
     * Same toggle pattern as mPinShowListener, applied to the trade password, but it changes no
     * icon.
     */
    View.OnClickListener mPassShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsPassShow = !mIsPassShow;
            if (mIsPassShow) {
                showPass();
            } else {
                hidePass();
            }
            if (mEditTradePassword.isFocused()) {
                moveSelectionToEnd();
            }
        }
    };

    /**
     * HideReturnsTransformationMethod shows the text in plain form; PasswordTransformationMethod
     * masks it again.
     */
    private void showPass() {
        mEditTradePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    private void hidePass() {
        mEditTradePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void moveSelectionToEnd() {
        Editable etext = mEditTradePassword.getText();
        if (etext != null) {
            mEditTradePassword.setSelection(etext.length());
        }
    }

    /**
     * 获取交易密码
     */
    public String getTradePassword() {
        return mEditTradePassword.getText().toString();
    }

    /**
     * 获取动态密码输入框的内容。
     */
    public String getPinOrLoginPassword() {
        return mEditDynamicPassword.getText().toString();
    }

    /**
     * Clears a field only when it has text, so an empty field gets no setText call and fires no
     * text-change callbacks.
     */
    public void resetPasswordEdit() {
        if (mEditTradePassword != null) {
            if (mEditTradePassword.getText() != null
                    && mEditTradePassword.getText().toString().length() > 0) {
                mEditTradePassword.setText("");
            }
        }
        if (mEditDynamicPassword != null) {
            if (mEditDynamicPassword.getText() != null
                    && mEditDynamicPassword.getText().toString().length() > 0) {
                mEditDynamicPassword.setText("");
            }
        }
    }

    /**
     * Clears both fields in the same way as resetPasswordEdit.
     */
    public void resetAll() {
        if (mEditTradePassword != null) {
            if (mEditTradePassword.getText() != null
                    && mEditTradePassword.getText().toString().length() > 0) {
                mEditTradePassword.setText("");
            }
        }
        if (mEditDynamicPassword != null) {
            if (mEditDynamicPassword.getText() != null
                    && mEditDynamicPassword.getText().toString().length() > 0) {
                mEditDynamicPassword.setText("");
            }
        }
    }

    /**
     * Returns three holders in a fixed order: the first has no edit text and is marked capital,
     * then the dynamic field and the trade field, both non-capital. All three use 7.
     */
    public List<HexinCommonSoftKeyboard.HexinEditTextHolder> getSoftKeyboardHolderList() {
        List<HexinCommonSoftKeyboard.HexinEditTextHolder> softKeyboardHolderList = new ArrayList<>();
        HexinCommonSoftKeyboard.HexinEditTextHolder holder1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(null,
                7);
        holder1.setmIsCapital(true);
        softKeyboardHolderList.add(holder1);
        HexinCommonSoftKeyboard.HexinEditTextHolder holder2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditDynamicPassword,
                7);
        holder2.setmIsCapital(false);
        softKeyboardHolderList.add(holder2);
        HexinCommonSoftKeyboard.HexinEditTextHolder holder3 = new HexinCommonSoftKeyboard.HexinEditTextHolder(mEditTradePassword,
                7);
        holder3.setmIsCapital(false);
        softKeyboardHolderList.add(holder3);
        return softKeyboardHolderList;
    }

    /**
     * Option 1 makes the trade field the last one, with a "登录" done action. Option 2 only sets it
     * to next. Option 3 moves the done action to the dynamic field and gives the trade field an
     * empty next label. Any other value changes nothing.
     */
    public void setEditTextIMEOption(int option) {
        switch (option) {
            case 1:
                mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mEditTradePassword.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
                break;
            case 2:
                mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                break;
            case 3:
                mEditTradePassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                mEditTradePassword.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
                mEditDynamicPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mEditDynamicPassword.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
                break;
        }
    }

    private ImageView mDynamicPwdIconImage;

    public void hideDynamicPwd() {
        // Clearing before hiding means getPinOrLoginPassword returns an empty string while the
        // field is hidden.
        mEditDynamicPassword.setText("");// clear input
        LinearLayout container = (LinearLayout) findViewById(R.id.dynamic_pass);
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
        // Hides the divider below the dynamic field together with its container.
        View line2 = findViewById(R.id.line3);
        if (line2.getVisibility() == View.VISIBLE) {
            line2.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the container and divider visible again but does not restore any text cleared by
     * hideDynamicPwd.
     */
    public void displayDynamicPwd() {

        LinearLayout container = (LinearLayout) findViewById(R.id.dynamic_pass);
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        }
        View line2 = findViewById(R.id.line3);
        if (line2.getVisibility() == View.GONE) {
            line2.setVisibility(View.VISIBLE);
        }
    }

    private void movePinSelectionToEnd() {
        Editable etext = mEditDynamicPassword.getText();
        if (etext != null) {
            mEditDynamicPassword.setSelection(etext.length());
        }
    }

    /**
     * Sets the icon and the masking together so the icon always matches what the field shows.
     */
    private void hidePin() {
        mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_invisiable));
        mEditDynamicPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void showPin() {
        mImgPinShowIcon.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drivewealth_visiable));
        mEditDynamicPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public EditText getmEditDynamicPassword() {
        return mEditDynamicPassword;
    }

    public EditText getmEditTradePassword(){
        return mEditTradePassword;
    }

    @Override
    public void onDismiss() {
        // Clears the adapter data and drops the reference; a new spinner view is inflated on the
        // next show.
        if (hexinSpinnerExpandView != null) {
            hexinSpinnerExpandView.clearData();
            hexinSpinnerExpandView = null;
        }
    }

    @Override
    public void closePopupWindow() {
        // Guards against a popup that was never created and against dismissing one already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reloads accounts for mCurrentWeituoYYBInfo, which also clears both password fields.
     */
    public void deleteSpinnerItem() {
        setAccountByYYBChange(mCurrentWeituoYYBInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id, int type) {
        // Ignores position and only dismisses the popup, so choosing an item changes no field
        // here.
        popupWindow.dismiss();
    }


    //根据qsid获取子账号信息，并清空输入
    private void setAccountByYYBChange(WeituoYYBInfo yybInfo) {
        // A null info or an empty qsid leaves both the accounts and the fields untouched.
        if (yybInfo != null && !TextUtils.isEmpty(yybInfo.qsid)) {
            insertAccounts(WeituoAccountUtils.getGMGAccountsByQsId(yybInfo.qsid));

            // Clears both password fields after the account list is reloaded.
            resetAll();

        }
    }

}
