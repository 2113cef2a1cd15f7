/*
 * Runs the login page for Hong Kong and US stock trading accounts. initViews wires the views once,
 * and each onForeground reapplies the theme, rebuilds the custom keyboard and picks a broker. The
 * broker comes from a runtime parameter, the secondary or margin accounts, the stored default
 * broker id, or the first broker in the store. Choosing a broker fills the account fields and uses
 * the broker's dtkltype string to decide which extra password fields are shown; the login button
 * validates the fields and sends a request, and onRequestStarted stores the account that will be
 * logged in. yybInfo, currentYyb, mCurrentAccount, hasAccountParam and entryMode are shared by
 * these paths, and applyTheme must run before any broker selection because it is what looks up
 * qsLogoView.
 */
package com.evtanix.android.weituo.hkustrade;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.model.HkUsQSInfo;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.TradeModeTabs;
import unnamed.HkUsDynamicSaveClickListener;
import unnamed.HkUsTradeLoginImeActionListener;
import unnamed.LoginFocusChangeListener;
import unnamed.LoginPasswordCheckListener;
import unnamed.LoginCopyListener;
import unnamed.LoginDialogDismissListener;
import unnamed.LoginPopupDismissListener;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountManager;
import unnamed.SwitchAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.TradeStatusUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import unnamed.QsJumpController;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 港美股交易登录
 */
public class HkUsTradeLogin extends AbstractWeituoLogin implements TextWatcher, View.OnClickListener, View.OnTouchListener,
                                                                   PopupWindow.OnDismissListener, OnThemeChangeListener, Component, ComponentContainer, NetWorkClinet,
                                                                   HexinSpinnerExpandView.SpinnerActionListener, HexinSpinnerExpandView.SpinnerExpandListener {

    /**
     * Touching it hides the custom keyboard, and adjustScroll moves the bottom of its first child
     * to make room for that keyboard.
     */
    private ScrollView scrollView;// 根视图的ScrollView
    /**
     * Set by runtime parameters and overwritten by setAccountByYYBChange on each broker change;
     * getLoginingWeityoYYBInfo, the forgot-password dialog and onRequestStarted all read it.
     */
    protected WeituoYYBInfo yybInfo;// 当前登录券商信息
    /**
     * 1 after a type-45 runtime parameter and 0 otherwise; it is reset at the start of each
     * parseRuntimeParam call, and getTitleStruct reads it.
     */
    private int entryMode = DEFAULT;// 进入方式

    private Button loginButton; // 登录按钮
    private EditText accountInput; // 账号输入框
    /**
     * Second-group field. Its text is sent as the pwd argument and stored as the account's com
     * password, and it is kept on backgrounding when the save switch is on.
     */
    private EditText pwdInput;// 密码输入框
    /**
     * Third-group field. Its text is sent as the session code argument of the login request.
     */
    private EditText tradePwdInput;// 交易密码

    private TextView forgotPwdView;// 忘记密码
    protected TextView tipView;// 开通
    private PopupWindow popupWindow;
    private HexinSpinnerExpandView spinnerView;
    private HXSwitchButton saveSwitch;
    /**
     * Account numbers of the saved accounts for the current broker, in the order of the list given
     * to collectAccountNames, so a spinner position indexes straight into it.
     */
    private String[] accountNames = null;
    /**
     * Display names of the brokers in the account store. The array is built on the first
     * setSelectYYBInfo call and reused while it is non-empty, so positions must stay aligned with
     * getAccountList.
     */
    private String[] yybNames = null;
    /**
     * Broker ids compared against qsid. JW_QS also selects its own account hint and is the id
     * given to the fallback broker built by createDefaultYyb.
     */
    public static final String RJ_QS = "90001";
    public static final String JW_QS = "90004";
    public static final String CT_QS = "90002";
    /**
     * Broker last picked or restored. Unlike yybInfo it is set before the accounts are loaded, and
     * it drives forgot-password visibility and deleteSpinnerItem.
     */
    private WeituoYYBInfo currentYyb;//当前选中的券商
    private ImageView qsLogoView;
    private RelativeLayout accountRow;
    private View dividerView;

    //券商账户
    private LinearLayout accountSelectLayout;
    private TextView yybNameView;
    private ImageView arrowView;
    private ImageView clearIcon;
    private HexinCommonSoftKeyboard keyboard;
    /**
     * Spinner param for the broker list; onItemClick treats 0 as a broker pick and 2 as an account
     * pick.
     */
    public static final int SHOUYE = 0;
    /**
     * Also used as the handler message that clears all four input fields.
     */
    public static final int ADD_PAGE = 1;
    public static final int DEFAULT = 0;
    /**
     * Keys read from the Bundle in a type-58 runtime parameter.
     */
    public static final String ACCOUNT_ID_PARAM = "account";
    public static final String QSID_PARAM = "qsid";
    /**
     * True when a type-58 parameter supplied an account for a broker whose yybfunc has flag 2 or
     * 3. onForeground then tries yybInfo first, and setAccountByYYBChange keeps that account
     * instead of the first saved one.
     */
    private boolean hasAccountParam = false;

    public HkUsTradeLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkUsTradeLogin(Context context) {
        // Delegates with null attributes, so only the two-argument constructor reaches the base
        // class.
        this(context, null);
    }

    @Override
    protected void initViews(){
        // 消息处理
        mHandler = new MessageHandler();
        // context, weituoAccountManager and requestReceiver are inherited fields; this page
        // registers itself as the receiver the base class holds.
        context = getContext();

        weituoAccountManager = AccountManager.getInstance();
        requestReceiver = this;

        // Its touch listener hides the custom keyboard when the user taps outside the inputs.
        scrollView = (ScrollView) findViewById(R.id.qs_list_layout);
        scrollView.setOnTouchListener(this);

        loginButton = ((Button) findViewById(R.id.login_btn));
        loginButton.setOnClickListener(this);
        // The touch listeners on the inputs, the broker row and the login button let onTouch
        // swallow the press while canProceed is false.
        loginButton.setOnTouchListener(this);
        accountInput = (EditText) findViewById(R.id.account_input);
        accountInput.setOnTouchListener(this);
        mPasswordEdit = (EditText) findViewById(R.id.password_input);
        mPasswordEdit.setOnTouchListener(this);
        pwdInput = (EditText) findViewById(R.id.pwd_input);
        pwdInput.setOnTouchListener(this);
        saveSwitch = ((HXSwitchButton) findViewById(R.id.HXSwitchBtn));
        // This view receives forwarded onPageFinishInflate, onForeground and onRemove calls.
        mJumpAppView = (HkUsJumpAppView) findViewById(R.id.ll_jump_app);

        accountSelectLayout = ((LinearLayout) findViewById(R.id.select_yyb));
        accountSelectLayout.setOnClickListener(this);
        accountSelectLayout.setOnTouchListener(this);
        yybNameView = ((TextView) findViewById(R.id.yyb_tv));
        // Watching the broker name text means afterTextChanged reruns each time a new broker is
        // shown, and refreshes the forgot-password link.
        yybNameView.addTextChangedListener(this);
        arrowView = ((ImageView) findViewById(R.id.select_yyb_icon));
        clearIcon = (ImageView) findViewById(R.id.iv_qs_list_clear);
        accountRow = (RelativeLayout) findViewById(R.id.all_accounts);
        accountRow.setOnClickListener(this);
        dividerView = findViewById(R.id.select_qs_divider);

        tradePwdInput = (EditText)findViewById(R.id.trade_pwd_input);
        tradePwdInput.setOnTouchListener(this);
        mPasswordImg = (ImageView) findViewById(R.id.eyes);
        mRightFl = (FrameLayout) findViewById(R.id.eye);
        mRightFl.setOnClickListener(this);
        // Starts in the single-password layout, where the first password field ends with the Done
        // action.
        setEditTextIMEOption(1);
        // The save control hands this page to an outside listener, which reaches the private views
        // through the static accessors below.
        findViewById(R.id.dynamic_save).setOnClickListener(
                new HkUsDynamicSaveClickListener(this));
        forgotPwdView = ((TextView) findViewById(R.id.forgot_pwd));
        forgotPwdView.setOnClickListener(this);
        // tipView may be absent, so every later use null-checks it.
        tipView = (TextView) findViewById(R.id.use_tip);
    }


    /**
     * Reapplies colours and drawables on each foreground, so a theme switch made while the page
     * was hidden takes effect here.
     */
    private void applyTheme() {

        int bgcolor = ThemeManager.getColor(getContext(),
                R.color.ckzh_title_bg_color);
        int textColor = ThemeManager.getColor(getContext(),
                R.color.text_dark_color);
        int hintColor = ThemeManager.getColor(getContext(),
                R.color.text_light_color);
        int dividerColor = ThemeManager.getColor(getContext(),
                R.color.global_divider_item);
        int toolTextColor = ThemeManager.getColor(getContext(),
                R.color.red_D5001B);


        //背景层
        this.setBackgroundColor(bgcolor);
        //登录按钮
        loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_login_btn_bg));
        //账号
        accountInput.setHintTextColor(hintColor);
        accountInput.setTextColor(textColor);
        mPasswordEdit.setHintTextColor(hintColor);
        mPasswordEdit.setTextColor(textColor);
        pwdInput.setHintTextColor(hintColor);
        pwdInput.setTextColor(textColor);
        //下次自动登录
        saveSwitch.setTextColor(textColor);
        //交易密码
        tradePwdInput.setHintTextColor(hintColor);
        tradePwdInput.setTextColor(textColor);

        //选择券商名称
        yybNameView.setHintTextColor(textColor);
        yybNameView.setTextColor(textColor);
        //设置右侧筛选器
        arrowView.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_yyb_selected_icon));
        //底条填充
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.padding_layout);
        linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.web_scroll_bg));
        // 全局引用，用于更换券商图片
        qsLogoView = (ImageView) findViewById(R.id.qs_select_icon);
        qsLogoView.setImageBitmap(ThemeManager.getTransformedBitmap(getContext(), R.drawable.logo_default));
        ((ImageView) findViewById(R.id.account_icon_reference)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.ico_no));
        ((ImageView) findViewById(R.id.check_icon_reference)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.first_trans_check_icon));
        ((ImageView) findViewById(R.id.reference_lock_icon)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_trade_pwd_logo));
        ((ImageView) findViewById(R.id.trade_pwd_icon_reference)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_second_pwd_logo));
        accountSelectLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.drawable_yyb_selected));
        //分割线
        ((ImageView) findViewById(R.id.split_line_down1)).setBackgroundColor(dividerColor);

        ((ImageView) findViewById(R.id.split_line_down3)).setBackgroundColor(dividerColor);

        ((ImageView) findViewById(R.id.split_line_down2)).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_divider_item));
        //密码按钮
        if (mShowPassword) {
            mPasswordImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_titlebar_eye_bg_on));
        } else {
            mPasswordImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hexin_titlebar_eye_bg));
        }
        forgotPwdView.setTextColor(toolTextColor);
        // tipView, dividerView and clearIcon are guarded against null like the other optional
        // views.
        if (tipView != null) {
            tipView.setTextColor(ThemeManager.getColor(getContext(),
                    R.color.text_create_color));
            tipView.setBackgroundColor(ThemeManager.getColor(getContext(),
                    R.color.region_create_bg));
        }
        if (dividerView != null) {
            dividerView.setBackgroundColor(dividerColor);
        }
        if (clearIcon != null) {
            clearIcon.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_yyb_selected_icon));
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks go through handleViewClick, which the IME chain also calls with loginButton
        // to submit from the keyboard.
        handleViewClick(v);
    }

    private void handleViewClick(View v) {
        // Every click first goes to the inherited onToggleClick, which sees the eye frame among
        // others, and is then dispatched by view identity.
        onToggleClick(v);
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (v == accountSelectLayout) {
            showYybSpinner();
        } else if (v == accountRow) {
            showAccountSpinner();
        } else if (v == forgotPwdView) {
            logEventForgot();
            showForgotPasswordDialog();
        } else if (v == loginButton) {
            // Login goes ahead only when user info exists and handleUserInfo returns false; a true
            // result means that call dealt with the user itself.
            if (userInfo != null) {
                HexinCBASUtil.sendPagefunctionPointCBAS("weituodenglu");
                if (!handleUserInfo(userInfo)) {
                    loginThs();
                }
            }
        }
    }

    private void logEventForgot() {
        // The event id is built from the currently selected broker id, so each broker reports its
        // own forgot-password count.
        HexinCBASUtil.sendPagefunctionPointCBAS(HKUSTradeUtils.getCBASWithCurrentSelectQSID("dlydwt"));
    }


    /**
     * 是否可以继续向下执行
     */
    private boolean canProceed() {
        // Same rule as the login button: false when user info is missing or handleUserInfo returns
        // true, and onTouch then swallows the touch.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo != null &&!handleUserInfo(userInfo);
    }


    @Override
    protected boolean isAccountSupported() {
        // Checks that the account field and the first password field are both non-empty, showing
        // an error dialog and returning false on the first one that fails.
        if (accountInput != null) {
            String usr = accountInput.getText().toString();
            if (usr == null || "".equals(usr)) {
                showDialog(getResources().getString(R.string.loginError), getResources()
                        .getString(R.string.usrInvalid));
                return false;
            }
        }
        if (mPasswordEdit != null) {
            String pwd = mPasswordEdit.getText().toString();
            // "".endsWith(pwd) is true only when pwd is empty, so this behaves as an empty check.
            if (pwd == null || "".endsWith(pwd)) {
                showDialog(getResources().getString(R.string.loginError), getResources()
                        .getString(R.string.pwdInvalid));
                return false;
            }
        }
        return true;
    }


    @Override
    public void onPageFinishInflate() {
        if (mJumpAppView != null) {
            mJumpAppView.onPageFinishInflate();
        }
    }


    /**
     * Notifications are ignored; 0 is returned for every input.
     */
    public int OnNotifyProcess(String data) {
        return 0;
    }


    @Override
    public void onBackground() {
        // Wipes the entered passwords and closes any open spinner when the page goes to the
        // background.
        clearInputs();
        closePopupWindow();
    }

    private void clearInputs() {
        if (mPasswordEdit != null && mPasswordEdit.getText() != null
                && mPasswordEdit.getText().toString().length() > 0) {
            mPasswordEdit.setText("");
        }

        // The first password field is cleared every time. pwdInput keeps its text while the save
        // switch is on, so a saved com password is still shown on return.
        if (pwdInput != null &&
                !saveSwitch.isChecked() && pwdInput.getText() != null && pwdInput.getText().toString().length() > 0) {
            pwdInput.setText("");
        }

    }

    @Override
    public void onForeground() {
        // Theme first, because it sets qsLogoView, which the broker selection below draws the logo
        // into.
        applyTheme();
        if (mJumpAppView != null) {
            mJumpAppView.onForeground();
        }
        // The old keyboard is hidden first. initKeyboard then replaces it only when it is null or
        // has lost its listeners.
        if (keyboard != null) {
            keyboard.hideSoftKeyboard();
        }
        initKeyboard();
        updateTipVisibility();

        // A broker passed by parameter wins; if none is set, or there was no parameter, the saved
        // state decides.
        if (hasAccountParam) {
            if (!applyYybSelection()) restoreYybSelection();
        } else {
            restoreYybSelection();
        }
    }

    /**
     * Shows yybInfo as the current broker and reports whether it was non-null, so onForeground can
     * fall back to restoreYybSelection.
     */
    private boolean applyYybSelection(){
        boolean yybFlag = false;
        if (yybInfo != null) {
            currentYyb = yybInfo;
            // qsname is preferred as the label; yybname is used when qsname is empty.
            yybNameView.setText(!TextUtils.isEmpty(yybInfo.qsname) ? yybInfo.qsname : yybInfo.yybname);
            qsLogoView.setImageBitmap(ThemeManager.getTransformedBitmap(
                    getContext(), HexinUtils.getQSLogoResourceId(getContext(), yybInfo.qsid)));

            // The broker id picks one of three account hints; every other broker gets the generic
            // hint.
            if (JW_QS.equals(yybInfo.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_jwhk));
            } else if ("90005".equals(yybInfo.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_cthk));
            } else {
                accountInput.setHint(getResources().getString(R.string.weituo_id_zitai));
            }
            // Sets the password fields from the broker's dtkltype before the accounts load;
            // setAccountByYYBChange then reassigns yybInfo to the same object.
            applyQsType(yybInfo.dtkltype);
            setAccountByYYBChange(yybInfo);
            yybFlag = true;
        }
        return yybFlag;
    }

    /**
     * Picks the broker id from the secondary account, or else from the first margin account with a
     * qsid, and selects the matching broker in the store. With no such id it uses the stored
     * default id, or position 0 when there is no default either.
     */
    private void restoreYybSelection() {
        String appId = null;
        BaseAccount account = AccountManager.getInstance().getSecondaryAccount();
        if (account != null && account.getWeituoYYBInfo() != null) {
            appId = account.getWeituoYYBInfo().qsid;
        } else {
            ArrayList<BaseAccount> marginAccounts = AccountManager.getInstance().getMarginAccounts();
            if (marginAccounts != null) {
                for (BaseAccount maAccount : marginAccounts) {
                    if (maAccount != null && maAccount.getWeituoYYBInfo() != null && !TextUtils.isEmpty(maAccount.getWeituoYYBInfo().qsid)) {
                        appId = maAccount.getWeituoYYBInfo().qsid;
                        break;
                    }
                }
            }
        }

        // index counts up to the first broker with a matching qsid. With no match it ends at the
        // list size, and setSelectYYBInfo clamps it to the last position; for 3 brokers and no
        // match, index 3 becomes 2.
        ArrayList<WeituoYYBInfo> wtAccounts = AccountManager.getInstance().getAccountStore().getAccountList();
        if (wtAccounts != null && !TextUtils.isEmpty(appId)) {
            int index = 0;
            for (WeituoYYBInfo wtAccount : wtAccounts) {
                if (wtAccount != null && TextUtils.equals(wtAccount.qsid, appId)) {
                    break;
                }
                index++;
            }
            setSelectYYBInfo(index);
        } else {
            // With no default broker match in the list, nothing is selected and the previous view
            // state stays.
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null && !TextUtils.isEmpty(runtimeDataManager.getDefaultQsId())) {
                String defQsId = runtimeDataManager.getDefaultQsId();
                if(wtAccounts != null && !TextUtils.isEmpty(defQsId)){
                    for (WeituoYYBInfo wtAccount : wtAccounts) {
                        if (wtAccount != null && TextUtils.equals(wtAccount.qsid, defQsId)) {
                            setSelectYYBInfo(wtAccounts.indexOf(wtAccount));
                            break;
                        }
                    }
                }

            } else {
                // DEFAULT is 0, so the first broker in the store is selected.
                setSelectYYBInfo(DEFAULT);
            }
        }
    }

    private void updateTipVisibility () {
        if (tipView != null) {
            // The tip is hidden on page 2925 or while QsJumpController reports the trade state is
            // not ready, and shown otherwise.
            if (MiddlewareProxy.getCurrentPageId() == 2925 || !QsJumpController.getInstance().isTradeStateReady()) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initKeyboard() {
        // The keyboard is rebuilt when it is missing or its listeners are gone, so the four fields
        // are not registered twice on one keyboard.
        if (keyboard == null || !keyboard.isListenersExist()) {
            keyboard = new HexinCommonSoftKeyboard(context);
            // The IME listener sends actions back into handleOnImeActionEvent, and the focus
            // listener gets keyboard show and dismiss events.
            HkUsTradeLoginImeActionListener callBack = new HkUsTradeLoginImeActionListener(this);
            keyboard.registeHexinEditAndSoftKeyboardListener(callBack);
            LoginFocusChangeListener keyboardDismissCallback = new LoginFocusChangeListener(this);
            keyboard.registeOnKeyboardListener(keyboardDismissCallback);
            // All four fields use keyboard type 7. Only the account field allows long-press keys;
            // the three password fields have them off.
            HexinCommonSoftKeyboard.HexinEditTextHolder accountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(accountInput, 7);
            accountField.setmIsKeyLongClickAviliable(true);
            keyboard.registeEditToKeyboard(accountField);

            HexinCommonSoftKeyboard.HexinEditTextHolder input = new HexinCommonSoftKeyboard.HexinEditTextHolder(pwdInput, 7);
            input.setmIsKeyLongClickAviliable(false);
            keyboard.registeEditToKeyboard(input);

            HexinCommonSoftKeyboard.HexinEditTextHolder tradeKeyboard = new HexinCommonSoftKeyboard.HexinEditTextHolder(tradePwdInput, 7);
            tradeKeyboard.setmIsKeyLongClickAviliable(false);
            keyboard.registeEditToKeyboard(tradeKeyboard);

            HexinCommonSoftKeyboard.HexinEditTextHolder input2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(mPasswordEdit, 7);
            input2.setmIsKeyLongClickAviliable(false);
            keyboard.registeEditToKeyboard(input2);
            // Registering the keyboard with the current page lets the page framework manage it
            // alongside this view.
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
    }

    //根据键盘状态调整视图高度
    private int adjustScroll(int scroll, boolean onInput) {
        // Returns the child's bottom before the change when onInput is true, and 0 otherwise, so
        // the caller can restore that height later.
        int oldHeight = 0;
        View curViews = scrollView.getChildAt(0);
        if (curViews != null) {
            if (!onInput) {
                // When the keyboard closes, a positive scroll is taken as the absolute bottom to
                // restore; 0 or less leaves the layout alone.
                if (scroll > 0) {
                    // layout() is used below API 14 because setBottom is not available there.
                    if (Build.VERSION.SDK_INT < 14) {
                        // 低于14用layout
                        curViews.layout(curViews.getLeft(), curViews.getTop(), curViews.getRight(), scroll);
                    } else {
                        curViews.setBottom(scroll);
                    }
                }
            }
            else {
                // When the keyboard opens, the bottom is pushed down by scroll. For example, a
                // bottom of 800 and a scroll of 300 give 1100, and the call returns 800.
                oldHeight = curViews.getBottom();
                if (scroll >= 0) {
                    if (Build.VERSION.SDK_INT < 14) {
                        // 低于14用layout
                        curViews.layout(curViews.getLeft(), curViews.getTop(), curViews.getRight(),
                                oldHeight + scroll);
                    }
                    else {
                        curViews.setBottom(oldHeight + scroll);
                    }
                }
            }
        }
        return oldHeight;
    }


    @Override
    public void onRemove() {
        // The switch listener is cleared before the field is dropped. Later calls that use
        // saveSwitch, such as notifyThemeChanged or onRequestStarted, need it to still be set.
        if (saveSwitch != null) {
            saveSwitch.setOnChangedListener(null);
            saveSwitch = null;
        }
        if (keyboard != null) {
            keyboard = null;
        }
        // 注销交易数据请求
        QueueManagement.remove(this);

        // mTimer and the timeout task and timer are inherited; all are stopped so nothing runs
        // against a removed page.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mJumpAppView != null) {
            mJumpAppView.onRemove();
            mJumpAppView = null;
        }

        cancelTimeoutTask();
        cancelTimeoutTimer();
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
        // Both flags are reset on every call, so a later plain entry does not reuse a previous
        // parameter's mode or account.
        entryMode = 0;
        hasAccountParam = false;
        if (param != null) {
            int type = param.getValueType();
            // Type 41 carries a string of the form code#text. A code of 2000 or 2001 shows its own
            // toast, and any other code, or a different number of parts, shows nothing.
            if (type == 41) {
                Object value = param.getValue();
                if (value instanceof String) {
                    // 校验错误代码
                    String[] result = ((String) value).split("#");
                    if (result.length == 2) {
                        int code = Integer.valueOf(result[0]).intValue();
                        if (code == 2000) {
                            HXToast.makeText(context, getResources().getString(R.string.hksto_adjust_hd_info), 2000, 2).show();
                        } else if (code == 2001) {
                            HXToast.makeText(context, getResources().getString(R.string.hksto_adjust_us_info), 2000, 4).show();
                        }
                    }
                }
            } else if (type == 45) {
                // Entry mode 1 makes getTitleStruct show the account-manager title. The account
                // type changes only for margin (4) or futures (3) modes; otherwise the previous
                // mCurrentWeiTuoYYB stays.
                entryMode = 1;
                // mCurrentAccount is dropped so the broker passed in decides which account is
                // loaded.
                if(param.getValue() instanceof WeituoYYBInfo){
                    mCurrentAccount = null;
                    yybInfo = (WeituoYYBInfo) param.getValue();

                    if (TradeStatusUtils.hasFlag2(yybInfo.yybfunc)) {
                        mCurrentWeiTuoYYB = 4;
                    } else if (TradeStatusUtils.hasFlag3(yybInfo.yybfunc)) {
                        mCurrentWeiTuoYYB = 3;
                    }
                }
            } else if (type == 58) {
                // Type 58 carries a Bundle with a broker id and an account number.
                Object data = param.getValue();
                if (data != null && data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    String qsid = bundle.getString(QSID_PARAM);
                    String account = bundle.getString(ACCOUNT_ID_PARAM);
                    // If the store has no broker with this qsid, a built-in fallback broker is
                    // used so the account can still be bound.
                    WeituoYYBInfo info = AccountManager.getInstance().getAccountStore().getWtAccountByQsId(qsid);
                    if (info == null) {
                        info = createDefaultYyb();
                    }
                    // curType becomes 4 when yybfunc has flag 2, 3 when it has flag 3, and stays 0
                    // otherwise; at 0 the parameter is ignored.
                    int curType = 0;
                    if (TradeStatusUtils.hasFlag2(info.yybfunc)) {
                        curType = 4;
                    } else if (TradeStatusUtils.hasFlag3(info.yybfunc)) {
                        curType = 3;
                    }
                    if (curType != 0) {
                        // An existing main account ("0") with this number and type is reused;
                        // otherwise a new one is generated and given the number and the main type.
                        BaseAccount targetAccount = AccountManager.getInstance().findAccountByKey(account, "0", curType);
                        if (targetAccount == null) {
                            targetAccount = BaseAccount.generateAccountByAccountNatureType(curType);
                            targetAccount.setAccount(account);
                            targetAccount.setAccountType("0");
                        }

                        if (targetAccount != null) {
                            // The account is bound to the broker so that later broker lookups
                            // through the account resolve to info.
                            targetAccount.setQsId(info.qsid);
                            targetAccount.setWtId(info.wtid);
                            targetAccount.setWeituoYYBInfo(info);
                        }
                        // These three assignments together make onForeground select this broker
                        // and setAccountByYYBChange keep this account.
                        hasAccountParam = true;
                        yybInfo = info;
                        setCurrentAccount(targetAccount);
                    }
                }

            }
        }
        // Runs for every parameter type: text id 3000 shows a toast, and a resource struct is
        // handled as a login result once both timeouts are cancelled.
        Object obj = param != null ? param.getValue() : null;
        if (obj instanceof StuffTextStruct) {
            if (((StuffTextStruct) obj).getId() == 3000) {
                HXToast.makeText(context, getContext().getResources().getString(R.string.multi_login), 4000, 1).show();
            }
        } else if (obj instanceof StuffResourceStruct) {
            cancelTimeoutTask();
            cancelTimeoutTimer();
            handleRequestResult((StuffResourceStruct) obj, accountInput.getText().toString());
        }
    }

    @Override
    protected WeituoYYBInfo getLoginingWeityoYYBInfo() {
        return yybInfo;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    @Override
    public void receive(StuffBaseStruct response) {
        // Both timeout paths are cancelled first so a late timeout does not fire after a reply has
        // arrived.
        cancelTimeoutTask();
        cancelTimeoutTimer();
        boolean handleLogined = false;
        if (response instanceof StuffTextStruct) {
            handleTextStruct((StuffTextStruct) response);
        } else if (response instanceof StuffResourceStruct) {
            // handleLogined is true only when handleRequestResult reports it handled the login
            // result.
            handleLogined = handleRequestResult((StuffResourceStruct) response, accountInput.getText().toString());
        }
        // When the reply was not a handled login result and the newest margin account exists but
        // is not logged in, every account is logged in again.
        if (!handleLogined && AccountManager.getInstance().getNewestMarginAccount() != null &&
                !AccountManager.getInstance().getNewestMarginAccount().getLoginStatus()) {
            SwitchAccountManager.getInstance().reloginAll(false, false);
        }
    }


    @Override
    protected void loadAccounts() {
        // Posts ADD_PAGE to the handler, which clears all four input fields on the handler's
        // thread.
        mHandler.sendEmptyMessage(ADD_PAGE);
    }

    /**
     * Only a String holding an integer changes the layout: "1" shows only the first password, "2"
     * adds the second group, and "3" shows the third group without the second. Any other integer
     * just resets the IME chain.
     */
    private void setCtrlVisible(Object obj) {
        try {
            if (obj instanceof String) {
                int temp = Integer.parseInt((String) obj);
                switch (temp) {
                    case 1:
                        hideSecondGroup();
                        hideThirdGroup();
                        setEditTextIMEOption(1);
                        break;
                    case 2:
                        hideThirdGroup();
                        showSecondGroup();
                        setEditTextIMEOption(2);
                        break;
                    case 3:
                        hideSecondGroup();
                        showThirdGroup();
                        setEditTextIMEOption(3);
                        break;
                    default:
                        setEditTextIMEOption(1);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last visible password field gets the Done action with the login label, and the fields
     * before it get Next, so the keyboard walks the same chain as handleOnImeActionEvent.
     */
    private void setEditTextIMEOption(int unitNum) {
        switch (unitNum) {
            case 1:
                mPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
                mPasswordEdit.setImeActionLabel("登录",
                        EditorInfo.IME_ACTION_DONE);
                break;
            case 2:
                mPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                pwdInput
                        .setImeOptions(EditorInfo.IME_ACTION_DONE);
                pwdInput.setImeActionLabel("登录",
                        EditorInfo.IME_ACTION_DONE);
                break;
            case 3:
                mPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                tradePwdInput
                        .setImeOptions(EditorInfo.IME_ACTION_DONE);
                tradePwdInput.setImeActionLabel("登录",
                        EditorInfo.IME_ACTION_DONE);
                break;
        }
    }


    private void showSecondGroup() {
        // The group and its divider are shown together; each is changed only when it is currently
        // GONE.
        LinearLayout secondGroup = (LinearLayout) findViewById(R.id.second_group);
        if (secondGroup.getVisibility() == View.GONE)
            secondGroup.setVisibility(View.VISIBLE);
        View divider = findViewById(R.id.split_line_down1);
        if (divider.getVisibility() == View.GONE) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    private void hideSecondGroup() {
        // The text is cleared before hiding, because loginThs reads pwdInput whether or not it is
        // visible.
        pwdInput.setText("");
        LinearLayout secondGroup = (LinearLayout) findViewById(R.id.second_group);
        if (secondGroup.getVisibility() == View.VISIBLE) {
            secondGroup.setVisibility(View.GONE);
        }
        View divider = findViewById(R.id.split_line_down1);
        if (divider.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.GONE);
        }
    }

    private void showThirdGroup() {
        LinearLayout thirdGroup = (LinearLayout) findViewById(R.id.third_group);
        if (thirdGroup.getVisibility() == View.GONE) {
            thirdGroup.setVisibility(View.VISIBLE);
        }
        View divider = findViewById(R.id.split_line_down3);
        if (divider.getVisibility() == View.GONE) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    private void hideThirdGroup() {
        // Cleared for the same reason: a hidden session code would otherwise still be sent by
        // loginThs.
        tradePwdInput.setText("");
        LinearLayout thirdGroup = (LinearLayout) findViewById(R.id.third_group);
        if (thirdGroup.getVisibility() == View.VISIBLE) {
            thirdGroup.setVisibility(View.GONE);
        }
        View divider = findViewById(R.id.split_line_down3);
        if (divider.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.GONE);
        }
    }


    @Override
    public void request() {
        // Data requests for this page are handled by the inherited account check and query.
        checkAndQueryAccount();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only the press itself is checked. Returning true swallows the touch so the inputs and
        // buttons cannot be used while canProceed is false.
        if (action == MotionEvent.ACTION_DOWN) {
            if (v == accountInput || v == pwdInput || v == mPasswordEdit || v == tradePwdInput
                    || v == accountSelectLayout || v == loginButton) {
                if (!canProceed()) return true;
            }
            // Touching the empty scroll area hides the custom keyboard; the touch is then still
            // passed on.
            if (v == scrollView && keyboard != null) {
                keyboard.hideSoftKeyboard();
            }
        }
        return false;
    }

    //接收来自edittext的键盘信号
    public void handleOnImeActionEvent(int id, View targetView) {
        // -101 is the only action handled. Focus moves account, then first password, then the
        // second or third group if visible, and the last visible field submits as if the login
        // button were clicked.
        if (id == -101) {
            LinearLayout secondGroup = (LinearLayout) findViewById(R.id.second_group);
            LinearLayout thirdGroup = (LinearLayout) findViewById(R.id.third_group);
            if (targetView == accountInput) {
                mPasswordEdit.requestFocus();
            } else if (targetView == mPasswordEdit) {
                if (secondGroup.getVisibility() == View.VISIBLE) {
                    pwdInput.requestFocus();
                } else if (thirdGroup.getVisibility() == View.VISIBLE) {
                    tradePwdInput.requestFocus();
                } else {
                    handleViewClick(loginButton);
                }
            } else if (targetView == pwdInput) {
                if (thirdGroup.getVisibility() == View.VISIBLE) {
                    tradePwdInput.requestFocus();
                } else {
                    handleViewClick(loginButton);
                }
            } else if (targetView == tradePwdInput) {
                handleViewClick(loginButton);
            }
        }
    }

    public void loginThs() {
        if (isAccountSupported()) {
            // Each field falls back to an empty string when the view or its text is null, so
            // buildLoginRequest never receives null.
            String usr = accountInput == null || accountInput.getText() == null ? "" : accountInput.getText().toString();

            String pwd = pwdInput == null || pwdInput.getText() == null ? "" : pwdInput.getText().toString();

            String sessionCode = tradePwdInput == null || tradePwdInput.getText() == null ? "" : tradePwdInput.getText().toString();
            String zhuanyepwd = mPasswordEdit == null || mPasswordEdit.getText() == null ? "" : mPasswordEdit.getText().toString();

            // mCurrentWeiTuoYYB selects the account type. A null result from buildLoginRequest
            // means no request is sent.
            TransLoginInfo loginInfo = buildLoginRequest(pwd, 0, 0, sessionCode, usr, zhuanyepwd, mCurrentWeiTuoYYB, false);

            if (loginInfo != null) {
                // 发登录请求
                sendLoginRequest(loginInfo, mCurrentWeiTuoYYB);
            }
        }
    }

    /**
     * Builds the saved account before the request goes out. The broker comes from mCurrentAccount
     * when one is set, otherwise from yybInfo.
     */
    @Override
    protected void onRequestStarted() {
        WeituoYYBInfo yyb = mCurrentAccount != null ? mCurrentAccount.getWeituoYYBInfo() : yybInfo;
        if (yyb != null) {
            BaseAccount info = null;
            // The broker's yybfunc flags decide the account class first; mCurrentWeiTuoYYB is used
            // only when neither flag is set.
            if (TradeStatusUtils.hasFlag2(yyb.yybfunc)) {
                info = new AccountHK();
            } else if (TradeStatusUtils.hasFlag3(yyb.yybfunc)) {
                info = new AccountUS();
            }
            // If the broker mode is neither margin nor futures, the type comes from mCurrentWeiTuoYYB.
            // The broker's mode is then rewritten ("0010" for margin, "0001" for futures) so later
            // mode checks agree with the stored account type.
            if (info == null) {
                info = BaseAccount.generateAccountByAccountNatureType(mCurrentWeiTuoYYB);
                if (info instanceof AccountHK) {
                    yyb.yybfunc = "0010";
                }
                if (info instanceof AccountUS) {
                    yyb.yybfunc = "0001";
                }
            }
            if (info instanceof AccountUS || info instanceof AccountHK) {
                // The save flag, the account number and the broker name are taken from the form at
                // request time, not from any earlier saved account.
                info.setSaveComPWD(saveSwitch.isChecked());
                info.setAccount(accountInput.getText().toString());
                info.setQsName(yyb.qsname);

                // The three password fields map to three different fields on the account: pwdInput
                // to password, mPasswordEdit to token, tradePwdInput to session key.
                info.setComPWDText(pwdInput == null || pwdInput.getText() == null ? "" : pwdInput.getText().toString());
                info.setPWDText(mPasswordEdit == null || mPasswordEdit.getText() == null ? "" : mPasswordEdit.getText().toString());
                info.setDynamicPWDText(tradePwdInput == null || tradePwdInput.getText() == null ? "" : tradePwdInput.getText().toString());

                // The account is stored as a main account, type "0", the same type the type-58
                // parameter path looks up.
                info.setAccountTypeName(getResources().getString(R.string.main_account));
                info.setAccountType("0");
                info.setQsId(yyb.qsid);
                info.setWtId(yyb.wtid);

                info.setWeituoYYBInfo(yyb);
                // The account is marked logged in and attached to the broker before the manager's
                // state is cleared and the account added, so the manager's newest account is this
                // one.
                info.loginSuccess();

                yyb.addAccount(info);
                AccountManager.getInstance().clearCurrentState();
                AccountManager.getInstance().addAccount(info);
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Entry mode 1 shows a plain account-manager title; every other mode shows the trade mode
        // tabs.
        if (entryMode == 1) {
            TitleBarStruct ts = new TitleBarStruct();
            ts.setTitle(getResources().getString(R.string.titlebar_account_manager));
            return ts;
        }
        TitleBarStruct tts = TradeModeTabs.getInstance().createTabView(
                ADD_PAGE, DEFAULT);
        return tts;
    }


    @Override
    public boolean getBottomVisiable() {
        return true;
    }


    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }


    @Override
    public void onComponentContainerForeground() {
        // The theme listener is added on container foreground and removed on container remove, so
        // theme callbacks stop once the container is gone.
        ThemeManager.addThemeChangeListener(this);
    }


    @Override
    public void onComponentContainerBackground() {

    }


    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void notifyThemeChanged() {
        // Only the switch is re-themed here; the other views are re-themed by applyTheme on the
        // next foreground.
        saveSwitch.initTheme();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // The link is shown when the current broker has an HkUsQsConfig entry and hidden when it
        // has none.
        String code = "";
        if (currentYyb != null) {
            code = currentYyb.qsid ;
        }
        // With no current broker, or an empty id, the link keeps its previous visibility.
        if (code != null && !"".equals(code)) {
            if (HkUsQsConfig.getQsInfoByQsId(code) != null) {
                forgotPwdView.setVisibility(View.VISIBLE);
            } else {
                forgotPwdView.setVisibility(View.GONE);
            }
        }
    }

    private void showForgotPasswordDialog() {
        // A bottom dialog with three buttons; each listener gets this page, the dialog and the
        // broker id.
        Dialog dialog = new Dialog(getContext(), R.style.dialog_two);
        dialog.setContentView(R.layout.choose_forget_pwd);
        Button btnForgetPwd = (Button) dialog.findViewById(R.id.forget_account);
        Button forget_pwd = (Button) dialog.findViewById(R.id.forget_pwd);
        Button forget_pwd_cancel = (Button) dialog
                .findViewById(R.id.forget_pwd_cancel);
        String code = "";
        if (yybInfo != null) {
            code = yybInfo.qsid;
        }
        // The dialog is not shown when yybInfo is null, because code then stays empty.
        if (!"".equals(code)) {
            forget_pwd
                    .setOnClickListener(new LoginPasswordCheckListener(this, dialog, code));
            btnForgetPwd
                    .setOnClickListener(new LoginCopyListener(this, dialog, code));
            forget_pwd_cancel
                    .setOnClickListener(new LoginDialogDismissListener(this, dialog));
            HKUSTradeUtils.setDialogBottomWithAnimation(dialog, getContext());
            dialog.show();
        }
    }

    private void openUrlAction(String url, String title) {
        // Opens the common browser frame with the given title and URL; "no" is passed straight
        // into the browser entity.
        EQGotoFrameAction request = new EQGotoFrameAction(1, 1727);
        request.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(
                title, url, "no")));
        MiddlewareProxy.executorAction(request);
    }

    private String getQsName(String code) {
        // Maps three broker ids to display names and returns "" for every other id.
        if (JW_QS.equals(code)) {
            return getResources().getString(R.string.hk_qs_ths);
        } else if (RJ_QS.equals(code)) {
            return getResources().getString(R.string.hk_qs_hfyy);
        } else if ("90005".equals(code)) {
            return getResources().getString(R.string.hk_qs_gjzqyy);
        } else {
            return "";
        }
    }

    private void showYybSpinner() {
        // Nothing opens when no broker names are loaded, for example before the first
        // setSelectYYBInfo call.
        if (yybNames != null && yybNames.length > 0) {
            HexinUtils.hideSystemSoftInput();
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.dropdown_list_item_spinner, null);
            // DEFAULT is 0, the SHOUYE param, so onItemClick treats a pick here as a broker
            // change.
            spinnerView.setAdapter(context, yybNames, DEFAULT, this);
            popupWindow = new PopupWindow(accountSelectLayout);
            float leftOffset = getResources().getDimension(R.dimen.hexin_popwindow_padding_horizontal);
            float downOffset = getResources().getDimension(R.dimen.hexin_popwindow_above_anchor);
            // The popup is as wide as the row plus leftOffset on each side and is shifted left by
            // leftOffset. For a 300 px row and a 10 px offset it is 320 px wide at x = -10.
            popupWindow.setWidth(accountSelectLayout.getWidth() + (int) (leftOffset * 2));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A background drawable with no bitmap gives the popup a background, so with
            // outside-touchable set a touch outside closes it.
            Drawable dr = new BitmapDrawable(getResources(), (Bitmap) null);
            popupWindow.setBackgroundDrawable(dr);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(accountSelectLayout, -(int) leftOffset, -(int) downOffset);
            popupWindow.setOnDismissListener(new LoginPopupDismissListener(this));
        }
    }


    //优先取accountNo，为空时取displayName
    private String[] getYYBArrs() {
        ArrayList<WeituoYYBInfo> yybInfos = AccountManager.getInstance().getAccountStore().getAccountList();
        // The list is read without a null check, so the account store must return a list.
        int len = yybInfos.size();
        String[] data = null;
        if (len > 0) {
            data = new String[len];
            for (int i = 0; i < len; i++) {
                WeituoYYBInfo info = yybInfos.get(i);
                String accountNo = info.qsname;
                String qsName = info.yybname;
                // If both names are empty the slot stays null.
                if (accountNo != null && accountNo.length() > 0) {
                    data[i] = accountNo;
                } else if (qsName != null && qsName.length() > 0) {
                    data[i] = qsName;
                }
            }
        } else {
            data = new String[0];
        }
        return data;
    }


    private void setSelectYYBInfo(int pos) {
        // The name cache is rebuilt only when it is empty, so positions follow the store as it was
        // at the first call.
        if (yybNames == null || yybNames.length <= 0) {
            String[] strs = getYYBArrs();
            yybNames = new String[strs.length];
            for (int i = 0; i < strs.length; i++) {
                yybNames[i] = strs[i];
            }
        }
        // pos is capped at the last index, and an empty list gives -1, which returns without a
        // change. With 4 brokers, 7 becomes 3.
        pos = Math.min(pos, yybNames.length - 1);
        if (pos < 0) {
            return;
        }
        // The broker is read from the store list at the same position as its name, so the two
        // lists must be the same length and order.
        WeituoYYBInfo info = AccountManager.getInstance().getAccountStore().getAccountList().get(pos);
        if (info != null) {
            currentYyb = info;
            yybNameView.setText(yybNames[pos]);
            qsLogoView.setImageBitmap(ThemeManager.getTransformedBitmap(
                    getContext(), HexinUtils.getQSLogoResourceId(getContext(), info.qsid)));
            if (JW_QS.equals(info.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_jwhk));
            } else if ("90005".equals(info.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_cthk));
            } else {
                accountInput.setHint(getResources().getString(R.string.weituo_id_zitai));
            }
            applyQsType(info.dtkltype);
            // Loads the saved accounts for this broker; that also sets yybInfo to info.
            setAccountByYYBChange(info);
        }
    }

    private void setAccountByYYBChange(WeituoYYBInfo curAccount) {
        // Brokers without a qsid are ignored, leaving the fields and yybInfo as they were.
        if (curAccount != null && !TextUtils.isEmpty(curAccount.qsid)) {
            ArrayList<BaseAccount> result = AccountManager.getInstance().getAccountsByCode(
                    curAccount.qsid);
            // Both fields are cleared first so one broker's account and password do not carry over
            // to another.
            accountInput.setText("");
            pwdInput.setText("");
            if (result == null || result.size() <= 0) {
                // With no saved accounts, an account passed in by parameter is still shown;
                // otherwise mCurrentAccount is dropped.
                if (hasAccountParam) {
                    fillFromAccount(mCurrentAccount);
                } else {
                    mCurrentAccount = null;
                }
                setSelectAccountViewVisibility(View.GONE);
            } else {
                // The first saved account is used unless a parameter already set mCurrentAccount.
                // For example, with accounts A and B and no parameter, A is filled and both appear
                // in the spinner.
                if (!hasAccountParam || mCurrentAccount == null) {
                    setCurrentAccount(result.get(0));
                }
                fillFromAccount(mCurrentAccount);
                collectAccountNames(result);
                setSelectAccountViewVisibility(View.VISIBLE);
            }
            // yybInfo is assigned last, so the login request and dialogs follow the broker whose
            // accounts are shown.
            this.yybInfo = curAccount;
        }
    }

    private void setSelectAccountViewVisibility(int visibility) {
        // The account-switch row and its divider are shown or hidden together.
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
        if (accountRow != null) {
            accountRow.setVisibility(visibility);
        }
    }

    private void collectAccountNames(ArrayList<BaseAccount> accounts) {
        // An empty or null list leaves the previous names in place, and the caller hides the row
        // in that case.
        if (accounts != null && accounts.size() > 0) {
            accountNames = new String[accounts.size()];
            int i = 0;
            for (BaseAccount account : accounts) {
                accountNames[i] = account.getAccount();
                i++;
            }
        }
    }

    private void showAccountSpinner() {
        // Nothing opens when the current broker has no saved account numbers.
        if (accountNames != null && accountNames.length > 0) {
            HexinUtils.hideSystemSoftInput();
            logSwitchAccount();
            View anchor = findViewById(R.id.select_qs_icon);
            View root = findViewById(R.id.padding_layout);
            // The popup lines up with the content row: it is shifted left by leftOffset plus the
            // icon's left margin plus the divider's left edge. For 10, 16 and 40 px that is -66
            // px.
            int icon = ((LinearLayout.LayoutParams) anchor.getLayoutParams()).leftMargin;
            int divider = findViewById(R.id.split_line_down2).getLeft();
            spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(
                    getContext()).inflate(R.layout.dropdown_list_item_spinner,
                    null);
            // Param 2 makes onItemClick copy the picked account number into the account field.
            spinnerView.setAdapter(context, accountNames,
                    2, this, this);
            popupWindow = new PopupWindow(anchor);
            float leftOffset = getResources().getDimension(R.dimen.hexin_popwindow_padding_horizontal);
            float downOffset = getResources().getDimension(R.dimen.hexin_popwindow_above_anchor);
            popupWindow.setWidth(root.getWidth() + (int) (leftOffset * 2));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            Drawable dr = new BitmapDrawable(getResources(), (Bitmap) null);
            popupWindow.setBackgroundDrawable(dr);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(spinnerView);
            popupWindow.showAsDropDown(anchor, -(int) leftOffset
                    - icon - divider, -(int) downOffset);
            // This page is the dismiss listener here, so onDismiss releases the spinner's data.
            popupWindow.setOnDismissListener(this);
        }
    }

    private void logSwitchAccount() {
        // The event id string is passed exactly as written, trailing space included.
        HexinCBASUtil.sendPagefunctionPointCBAS("shipanjiaoyi.qiehuanzijinhao ");
    }

    private void fillFromAccount(BaseAccount curAccount) {
        // Does nothing unless the account and its broker are both set; the broker's qsname then
        // becomes the shown broker name.
        if (curAccount != null && curAccount.getWeituoYYBInfo() != null) {
            WeituoYYBInfo info = curAccount.getWeituoYYBInfo();
            yybNameView.setText(info.qsname);
            qsLogoView.setImageBitmap(ThemeManager.getTransformedBitmap(
                    getContext(), HexinUtils.getQSLogoResourceId(getContext(), info.qsid)));
            if (JW_QS.equals(info.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_jwhk));
            } else if ("90005".equals(info.qsid)) {
                accountInput.setHint(getResources().getString(R.string.weituo_id_cthk));
            } else {
                accountInput.setHint(getResources().getString(R.string.weituo_id_zitai));
            }
            applyQsType(info.dtkltype);
            // The cursor is placed after the last character of the account number.
            accountInput.setText(curAccount == null ? "" : curAccount.getAccount());
            accountInput.setSelection(curAccount == null ? 0 : curAccount.getAccount().length());
            if (saveSwitch != null) {
                saveSwitch.setChecked(curAccount != null ? curAccount.isSaveComPWD() : false);
            }
            // The com password is restored only when the account was saved with it; otherwise the
            // field is emptied.
            pwdInput.setText(curAccount != null && curAccount.isSaveComPWD() ? curAccount.getComPWDText() : "");
        }
    }

    private void applyQsType(String code){
        // Sets the password groups from the broker type and then refreshes the broker row
        // controls.
        setCtrlVisible(code);
        updateEntryState(entryMode);
    }

    private void updateEntryState(int entryMode){
        // The argument is not read: the arrow is made visible and the broker row made clickable in
        // every mode.
        arrowView.setVisibility(View.VISIBLE);
        accountSelectLayout.setClickable(true);
    }

    private WeituoYYBInfo createDefaultYyb() {
        // The built-in fallback broker used when a type-58 broker id is not in the store; yybfunc
        // "0001" is the same string onRequestStarted writes for a US account.
        WeituoYYBInfo info = new WeituoYYBInfo(JW_QS,"3184","示例券商-美股","0");
        info.yybfunc = "0001";
        info.dtkltype = "";
        return info;
    }


    @Override
    public void closePopupWindow() {
        // Safe to call when no popup was ever created or it is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    @Override
    public void deleteSpinnerItem() {
        // After an item is deleted from the spinner, the current broker's accounts are reloaded so
        // the fields and names match the store.
        setAccountByYYBChange(currentYyb);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id, int param) {
        // The popup is dismissed first; it must exist, since only an open spinner calls this.
        popupWindow.dismiss();
        if (param == SHOUYE) {
            // The first password field is cleared on a broker change, then the new broker is
            // stored as the default and selected.
            mPasswordEdit.setText("");
            WeituoYYBInfo info = AccountManager.getInstance().getAccountStore().getAccountList().get(position);
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager != null && info != null) {
                runtimeDataManager.setDefaultQsId(info.qsid);
            }
            setSelectYYBInfo(position);
        } else if (param == 2) {
            // The account number is copied only when the position is inside the names array.
            if (accountNames != null && accountNames.length > position) {
                accountInput.setText(accountNames[position]);
            }
        }
    }


    //弹窗监听方法，在dismiss的时候调用
    @Override
    public void onDismiss() {
        // Drops the spinner after clearing its data, so each opening inflates a fresh one.
        if (spinnerView != null) {
            spinnerView.clearData();
            spinnerView = null;
        }
    }

    @Override
    protected String getCurrentShowingAccountName() {
        // Returns an empty string when the field is missing, otherwise the number as typed.
        return accountInput == null ? "" : accountInput.getText().toString();
    }


    /**
     * Static accessors give the outside listeners (keyboard scrolling, forgot-password dialog)
     * access to the private views and helpers of this page.
     */
    public static EditText getAccountInput(HkUsTradeLogin login) {
        return login.accountInput;
    }

    public static EditText getPasswordInput(HkUsTradeLogin login) {
        // Returns the first password field, sent as zhuanyepwd and stored with setPWDText.
        return login.mPasswordEdit;
    }

    public static EditText getCommPasswordInput(HkUsTradeLogin login) {
        // Returns the second-group password field, stored as the account's com password.
        return login.pwdInput;
    }

    public static EditText getVerifyCodeInput(HkUsTradeLogin login) {
        // Returns the third-group field, sent as the session code.
        return login.tradePwdInput;
    }

    public static HexinCommonSoftKeyboard getKeyboardHelper(HkUsTradeLogin login) {
        return login.keyboard;
    }

    public static View getContentLayout(HkUsTradeLogin login) {
        // Returns the login button itself.
        return login.loginButton;
    }

    public static ScrollView getScrollView(HkUsTradeLogin login) {
        return login.scrollView;
    }

    public static int updateBottomSpace(HkUsTradeLogin login, int scroll, boolean onInput) {
        // Delegates to adjustScroll; see there for how scroll and onInput are read and what is
        // returned.
        return login.adjustScroll(scroll, onInput);
    }

    /**
     * The broker's change-trade-password page; empty when the broker has no config entry.
     */
    public static String getLinkUrl(HkUsTradeLogin login, String qsId) {
        // The config entry supplies a resource id, which UnifyUrlManager turns into the URL.
        HkUsQSInfo qsInfo = HkUsQsConfig.getQsInfoByQsId(qsId);
        String url = "";
        if (qsInfo != null) {
            url = UnifyUrlManager.getInstance().getUrlByResourceId(qsInfo.getQsChangePassWdFrameId());
        }
        return url;
    }

    public static void openWebPage(HkUsTradeLogin login, String url, String title) {
        // Opens the URL in the common browser frame with the given title.
        login.openUrlAction(url, title);
    }

    /**
     * Runs on the Looper of the thread that built the page in initViews, and switches on the
     * message code.
     */
    class MessageHandler extends Handler {

        public MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // ADD_PAGE clears all four input fields; loadAccounts posts it.
                case ADD_PAGE:
                    accountInput.setText("");
                    pwdInput.setText("");
                    tradePwdInput.setText("");
                    mPasswordEdit.setText("");
                    break;
                case 0:
                    // Code 0 passes the message object to setCtrlVisible, so it must hold the
                    // broker type string.
                    setCtrlVisible(msg.obj);
                    break;
                case 3:
                    // Code 3 posts ADD_PAGE, so the fields are cleared on a later pass of the
                    // message loop.
                    loadAccounts();
                    break;
                default:
                    break;
            }
        }

    }
}
