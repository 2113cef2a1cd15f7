/*
 * Runs a phone-number login page: the user types a number, asks for a verification code, then logs
 * in with the number and the code. onFinishInflate finds the views, wires the listeners and loads
 * the saved username list, while onForeground applies theme colours and binds the custom soft
 * keyboard. A tap or a keyboard action builds a LoginAuthNetWorkClientTask and submits it through
 * MiddlewareProxy; its request() sends either a code request or a login request, and its receive()
 * turns the reply into a notice or a login result. The shared isChinaHK flag sets how many digits
 * the phone check accepts and which prefix code requests get.
 */
package com.evtanix.android.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.middleware.connect.auth.AuthProcessData;
import com.evtanix.middleware.connect.auth.util.AuthBufferHelper;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.EQConstants;
import com.evtanix.util.data.HXDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Description:注册/登录页
 **/
public class LoginQSNewUI extends RelativeLayout implements Component, View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

    /**
     * 获取验证码按钮禁用时长(秒)
     */
    private int totalTime;

    /**
     * 计时器
     */
    private int remainTime;

    private ImageView mImgYzmBefore;

    private EditText mEtInputPhone;
    private EditText mEtInputYzm;

    private LoginAndRegisterActivity mActivity;

    public static final String TAG_RET = "ret";
    public static final String TAG_CODE = "code";
    public static final String TAG_MSG = "msg";
    public static final String TAG_PHONE = "phone";
    public static final String TAG_MIMA = "mima";

    /**
     * 注册页获取验证码按钮字符
     */
    private String regButtonStr;

    private TextView mTvGetYzm;
    private Button mBtnLogin;
    private LinearLayout mImgClosePage;
    private TextView mTvWxtsTitle;

    /**
     * Replaced by each request builder below, so it only ever holds the most recently built
     * request text.
     */
    private StringBuffer requestMsg;

    /**
     * Every request goes to this frame; PAGE_ID carries login requests and REGISTER_PAGE_ID
     * carries code requests.
     */
    public static final int FRAME_ID = 2054;
    public static final int PAGE_ID = 1001;
    public static final int REGISTER_PAGE_ID = 739;

    /**
     * Filled by parserXML from the attributes of a ret element and read in receive() for type 4
     * replies; they are not cleared between replies.
     */
    private int resultCode;
    private String resultMsg;
    private String resultPhone;
    private String resultMima;
    private TextView mTvLoginTitle;
    private TextView mTvPhoneBefore;
    private TextView mTvWxtsContent;

    /**
     * 默认为"中国大陆"登录
     */
    private boolean isChinaHK = false;
    private ImageView mImgPhoneBefore;
    private HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * Created on the first qualifying focus of the phone field and reused afterwards, so its width
     * is fixed by the field's width at that moment.
     */
    private PopupWindow mPwName;
    private ListView mLvNameRecord;
    /**
     * Comma-separated list of names read from and written to the "_sp_username_record" preference
     * under key "usernames"; onAuthSuccess updates it.
     */
    private String mUserName;
    private ArrayAdapter<String> mLvAdapter;

    public LoginQSNewUI(Context context) {
        super(context);
    }

    public LoginQSNewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initView must run first because the text watcher below is attached to a field that initView
     * looks up; the cast requires the hosting context to be a LoginAndRegisterActivity.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        mActivity = (LoginAndRegisterActivity) getContext();
        mEtInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //检测用户输入的手机号是否符合规则
                String phoneNumber = s.toString();
                // Re-checks the number on every edit, so the button is enabled only while the text
                // is a full valid number, e.g. 10 digits disables it and 11 enables it in mainland
                // mode.
                getYzmEnabled(checkMobilePhoneNumber(phoneNumber));
            }
        });

        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            //设置默认手机号
            String userName = userInfo.getUserName();
            // Stored names starting with "mp_" or "mt_" are not put into the phone field.
            if (userName != null && !userName.startsWith("mp_") && !userName.startsWith("mt_")) {
                mEtInputPhone.setText(userName);
            }
        }
        if (!isShowLoginWxts()) {
            mTvWxtsTitle.setVisibility(View.GONE);
            mTvWxtsContent.setVisibility(View.GONE);
        }

        regButtonStr = getResources().getString(R.string.button_register_getPwd);
        // Integer.parseInt throws NumberFormatException if this resource string is not a plain
        // integer, so the resource must hold whole seconds.
        totalTime = Integer.parseInt(getResources().getString(R.string.button_register_disable_time));
        initPopWindow();
    }

    /**
     * Builds the history list from mUserName, e.g. "a,b" gives two rows and "a" gives one; a null
     * or empty value gives an empty adapter, which onFocusChange treats as no popup.
     */
    private void initPopWindow() {
        mLvNameRecord = new ListView(getContext());
        mUserName = SPHelper.getStringSPValue(getContext(), "_sp_username_record", "usernames");
        String[] itmes = new String[0];
        if (mUserName != null && !"".equals(mUserName)) {
            if (!mUserName.contains(",")) {
                itmes = new String[]{mUserName};
            } else {
                itmes = mUserName.split(",");
            }
        }

        mLvAdapter = new ArrayAdapter<String>(getContext(), R.layout.view_username_record_list_item, R.id.text_username_record_item, itmes);
        mLvNameRecord.setAdapter(mLvAdapter);
        mLvNameRecord.setOnItemClickListener(this);
    }

    /**
     * Called each time the page comes to the front; colours are applied again every time, but the
     * keyboard is only rebuilt when initSoftKeyboard finds none with listeners.
     */
    @Override
    public void onForeground() {
        initTheme();
        initSoftKeyboard();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Views are looked up from the inflated layout, so this must run after inflation and
        // before any field is used.
        mTvGetYzm = (TextView) findViewById(R.id.tv_get_yzm);
        mBtnLogin = (Button) findViewById(R.id.btn_login);

        mEtInputYzm = (EditText) findViewById(R.id.et_input_yzm);
        mTvWxtsTitle = (TextView) findViewById(R.id.tv_tip_title);
        mEtInputPhone = (EditText) findViewById(R.id.et_input_phone);
        mImgYzmBefore = (ImageView) findViewById(R.id.img_yzm_before);
        mImgClosePage = (LinearLayout) findViewById(R.id.img_close_login);
        mTvLoginTitle = (TextView) findViewById(R.id.tv_login_title);
        mTvPhoneBefore = (TextView) findViewById(R.id.tv_phone_before);
        mTvWxtsContent = (TextView) findViewById(R.id.tv_tip_content);
        mImgPhoneBefore = (ImageView) findViewById(R.id.img_phone_before);

        // The root layout also listens so that a tap on empty space reaches the v == this branch
        // of onClick and hides the keyboard.
        setOnClickListener(this);
        mTvGetYzm.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mEtInputYzm.setOnClickListener(this);
        mImgClosePage.setOnClickListener(this);
        mEtInputPhone.setOnClickListener(this);
        mTvPhoneBefore.setOnClickListener(this);
        mImgPhoneBefore.setOnClickListener(this);

        mEtInputYzm.setOnFocusChangeListener(this);
        mEtInputPhone.setOnFocusChangeListener(this);

        // The code button starts disabled until the phone field holds a valid number.
        getYzmEnabled(false);
    }

    /**
     * 初始化主题色
     */
    private void initTheme() {
        // Colours come from ThemeManager on each call, so switching theme and returning to the
        // page repaints everything here.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        //登录标题
        mTvLoginTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.login_title_color));
        //区号
        mTvPhoneBefore.setTextColor(ThemeManager.getColor(getContext(), R.color.login_phone_before));
        //区号下拉
        mImgPhoneBefore.setImageResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_label_grey_expand));
        //手机号
        mEtInputPhone.setTextColor(ThemeManager.getColor(getContext(), R.color.login_text));
        //验证码
        mEtInputYzm.setTextColor(ThemeManager.getColor(getContext(), R.color.login_text));
        //手机号hint
        mEtInputPhone.setHintTextColor(ThemeManager.getColor(getContext(), R.color.login_hint_text));
        //验证码hint
        mEtInputYzm.setHintTextColor(ThemeManager.getColor(getContext(), R.color.login_hint_text));
        //验证码图标
        mImgYzmBefore.setImageResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.login_icon_yanzhengma));

        //获取验证码
        mTvGetYzm.setTextColor(ThemeManager.getColor(getContext(), R.color.login_get_yzm_text));


        //温馨提示
        mTvWxtsTitle.setTextColor(ThemeManager.getColor(getContext(), R.color.login_wxts_text));
        mTvWxtsContent.setTextColor(ThemeManager.getColor(getContext(), R.color.login_wxts_text));
    }

    /**
     * Guard keeps one keyboard with one set of listeners; after onRemove sets mSoftKeyboard to
     * null the next onForeground builds a fresh one.
     */
    private void initSoftKeyboard() {
        if (this.mSoftKeyboard != null && this.mSoftKeyboard.isListenersExist()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener listener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinImeAction(int imeActionCode, View currentEditView) {
                handleOnImeActionEvent(imeActionCode, currentEditView);
            }
        };
        mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(listener);
        //绑定
        bindEditView(mEtInputPhone);
        bindEditView(mEtInputYzm);
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    /**
     * 输入法动作回调
     *
     * @param imeActionCode
     * @param currentEditView
     */
    private void handleOnImeActionEvent(int imeActionCode, View currentEditView) {
        // Only action code -101 is handled: from the phone field it moves focus to the code field,
        // and from the code field it starts the login as if the button were pressed.
        if (imeActionCode == -101) {
            if (currentEditView == mEtInputPhone) {
                mEtInputYzm.requestFocus();
            } else if (currentEditView == mEtInputYzm) {
                loginHq();
            }
        }
    }

    /**
     * Registers the field with the soft keyboard and then wraps its focus listener so losing focus
     * hides the keyboard.
     */
    private void bindEditView(final EditText editText) {
        final HexinCommonSoftKeyboard.HexinEditTextHolder editTextHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(editText,
                7);
        // Captured before registration as well as after it, so a listener that registration
        // replaces, such as this page set in initView, is still called.
        final OnFocusChangeListener orginFocusLisPage = editText.getOnFocusChangeListener();
        editTextHolder.setmIsCapital(false);
        //注册
        mSoftKeyboard.registeEditToKeyboard(editTextHolder);
        final OnFocusChangeListener orginFocusLis = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mSoftKeyboard != null && !editText.hasFocus()) {
                        mSoftKeyboard.hideSoftKeyboard();
                    }
                }
                if (orginFocusLis != null) {
                    orginFocusLis.onFocusChange(v, hasFocus);
                }
                // The second check stops the same listener from being called twice when
                // registration left it unchanged.
                if (orginFocusLisPage != null && orginFocusLisPage != orginFocusLis) {
                    orginFocusLisPage.onFocusChange(v, hasFocus);
                }
            }
        });

    }

    /**
     * 清楚焦点
     */
    private void myClearFocus() {
        // Posted so the fields lose focus on a later pass of the UI queue rather than inside the
        // current callback.
        post(new Runnable() {
            @Override
            public void run() {
                mEtInputPhone.clearFocus();
                mEtInputYzm.clearFocus();
            }
        });
    }

    /**
     * Wxts是否显示
     *
     * @return true 显示
     */
    private boolean isShowLoginWxts() {
        Resources resources = getContext().getResources();
        String notice = resources.getString(R.string.isshow_notice);
        // Only the exact string "false" hides the notice; an empty value or any other text shows
        // it.
        return TextUtils.isEmpty(notice) || !"false".equals(notice);
    }

    /**
     * 检查手机号
     *
     * @param phoneNumber
     * @return
     */
    private boolean checkMobilePhoneNumber(String phoneNumber) {
        // Anchored patterns require the whole text to be digits of an exact count: "12345678"
        // passes only when isChinaHK is true, an 11-digit number only when it is false; null or
        // empty gives false.
        boolean isMatch = false;
        if (phoneNumber != null && phoneNumber.length() != 0) {
            String patternStr = isChinaHK ? "^\\d{8}$" : "^\\d{11}$";

            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(phoneNumber);
            isMatch = matcher.find();
        }
        return isMatch;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that HexinUtils reports as a double click are dropped before any branch
        // runs.
        if (HexinUtils.isDoubleClick()) {
            return;
        }
        // Taps on anything other than the two input fields clear their focus, which also lets the
        // bindEditView wrapper hide the keyboard.
        if (v != mEtInputPhone && v != mEtInputYzm) {
            myClearFocus();
        }
        String phoneNumber = mEtInputPhone.getText().toString();
        if (v == mTvGetYzm) {
            //请求验证码
            if (TextUtils.isEmpty(phoneNumber) || !checkMobilePhoneNumber(phoneNumber)) {
                mActivity.showConfirmDialog(R.string.revise_notice, R.string.alert_username_null_qs_new);
                return;
            }
            // Built with the phone number only, so the task's request() takes the code-request
            // branch.
            loginAuthNetWorkClientTask = new LoginAuthNetWorkClientTask(phoneNumber);
            MiddlewareProxy.submitAuthNetWorkClientTask(loginAuthNetWorkClientTask);
        } else if (v == mBtnLogin) {
            //登录
            loginHq();
        } else if (v == mImgPhoneBefore || v == mTvPhoneBefore) {
            showChooseDialog();
        } else if (v == mImgClosePage) {

            FunctionManager manager = MiddlewareProxy.getFunctionManager();
            if (manager == null) {
                mActivity.exitLogin();
                return;
            }
            //双重认证, 10000为开启
            int doubleAuthentication = manager.getProperty("double_authentication", 0);
            if (doubleAuthentication == 0) {
                mActivity.exitLogin();
            } else if (doubleAuthentication == 10000) {
                //双重认证开启
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                // A non-temporary user closes the page directly; a temporary user gets the exit
                // layout (value 0) or a direct close (value 10000), and other values do nothing.
                if (userInfo != null && !userInfo.isTemporary()) {
                    //登陆用户，直接关闭
                    mActivity.exitLogin();
                } else {
                    //临时用户, 控制是否弹窗
                    int canLoginClose = manager.getProperty("can_loginandregister_close", 0);
                    if (canLoginClose == 0) {
                        //显示弹窗
                        mActivity.showLayout(R.layout.page_exit_app_qs, 2);
                    } else if (canLoginClose == 10000) {
                        //关闭页面
                        mActivity.exitLogin();
                    }

                }
            }

        } else if (v == this) {
            if (mSoftKeyboard != null) {
                mSoftKeyboard.hideSoftKeyboard();
            }
        }
    }

    /**
     * 进行登录
     */
    private void loginHq() {
        // Only checks that both fields are non-empty; the digit pattern is not applied here, and
        // the task sends the number as typed, without a country prefix.
        String phoneNumber = mEtInputPhone.getText().toString();
        String yZm = mEtInputYzm.getText().toString();

        if (TextUtils.isEmpty(phoneNumber)) {
            mActivity.showConfirmDialog(R.string.revise_notice, R.string.alert_username_str);
            return;
        }

        if (TextUtils.isEmpty(yZm)) {
            mActivity.showConfirmDialog(R.string.revise_notice, R.string.alert_password_str);
            return;
        }
        loginAuthNetWorkClientTask = new LoginAuthNetWorkClientTask(phoneNumber, yZm);
        MiddlewareProxy.submitAuthNetWorkClientTask(loginAuthNetWorkClientTask);
    }

    /**
     * 显示[中国大陆, 中国香港] dialog
     */
    private void showChooseDialog() {
        // A new bottom dialog is built on every call; choosing an area goes through setIsChinaHK,
        // and each option dismisses the dialog only if it is still showing.
        final Dialog mBottomDialog = new Dialog(getContext(), R.style.LoginBottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_login_bottom_dialog, null);
        TextView tvDl = (TextView) contentView.findViewById(R.id.tv_china_dl);
        TextView tvHk = (TextView) contentView.findViewById(R.id.tv_china_hk);
        View divideView = contentView.findViewById(R.id.v_divider);
        View hengDiv = contentView.findViewById(R.id.v_divider_mid);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        contentView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));
        tvDl.setTextColor(ThemeManager.getColor(getContext(), R.color.login_text));
        tvHk.setTextColor(ThemeManager.getColor(getContext(), R.color.login_text));
        divideView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        hengDiv.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divide_bg));
        tvCancel.setTextColor(ThemeManager.getColor(getContext(), R.color.login_text));

        mBottomDialog.setContentView(contentView);
        HKUSTradeUtils.setDialogBottomWithAnimation(mBottomDialog, getContext());
        mBottomDialog.show();
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
            }
        });
        tvDl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsChinaHK(false);
                if (mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
            }
        });
        tvHk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsChinaHK(true);
                if (mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
            }
        });
    }

    private void setIsChinaHK(boolean isChinaHK) {
        // Picking the area already in use returns early, leaving the label and button state
        // untouched.
        if (isChinaHK == this.isChinaHK) {
            return;
        }
        this.isChinaHK = isChinaHK;
        String text = this.isChinaHK ? getResources().getString(R.string.china_hk_text) :
                getResources().getString(R.string.china_dl_text);
        mTvPhoneBefore.setText(text);
        // The accepted digit count has just changed, so the current text is checked again, e.g. an
        // 8-digit number becomes valid after switching to the Hong Kong option.
        getYzmEnabled(checkMobilePhoneNumber(mEtInputPhone.getText().toString().trim()));
    }

    /**
     * 计时器
     */
    private final Runnable callBack = new Runnable() {
        @Override
        public void run() {
            // Each run shows the remaining count, decrements it and reschedules itself one second
            // later; with totalTime 60 the label reads "(60)" down to "(1)", then at 0 the plain
            // text returns and the button is re-enabled.
            int number = remainTime;
            // Only the first run after request() resets remainTime sees it equal to totalTime, so
            // only that run disables the button.
            if (remainTime == totalTime) {
                getYzmEnabled(false);
            }
            if (number == 0) {
                mTvGetYzm.setText(regButtonStr);
                getYzmEnabled(true);
            } else {
                mTvGetYzm.setText(regButtonStr + "(" + number + ")");
                --remainTime;
                postDelayed(this, 1000);
            }
        }
    };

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
    public void onActivity() {

    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onBackground() {
        // Clearing focus when the page goes to the background also lets the bindEditView wrapper
        // hide the soft keyboard.
        myClearFocus();
    }

    @Override
    public void onRemove() {
        // Releases the keyboard and nulls it so the next onForeground builds a new one; the
        // history list stops forwarding item clicks.
        mSoftKeyboard.onRemove();
        mSoftKeyboard = null;

        mLvNameRecord.setOnItemClickListener(null);
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A chosen history entry replaces the phone field text, which fires the text watcher and
        // re-checks the number.
        String name = mLvAdapter.getItem(position);
        if (!TextUtils.isEmpty(name)) {
            mEtInputPhone.setText(name);
        }
        if (mPwName != null && mPwName.isShowing()) {
            mPwName.dismiss();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The history popup is used only when the function property "isshow_username_record" is
        // 10000, the phone field is the view, and the adapter has at least one name.
        FunctionManager manager = MiddlewareProxy.getFunctionManager();
        int itemVisble = 0;
        if (manager != null) {
            itemVisble = manager.getProperty("isshow_username_record", 0);
        }
        if (itemVisble == 10000) {
            if (v == mEtInputPhone) {

                if (mLvAdapter.getCount() > 0) {
                    if (mPwName == null) {
                        // Width is the phone field width minus 4 times densityDpi; the popup is
                        // shown 2 units right and 4 units up from the field's lower edge.
                        mPwName = new PopupWindow(mLvNameRecord, mEtInputPhone.getWidth() - (int) (4 * EQConstants.densityDpi), LayoutParams.WRAP_CONTENT);
                        mPwName.setFocusable(true);
                        mPwName.setOutsideTouchable(true);
                        mPwName.update();
                        mPwName.setBackgroundDrawable(new ColorDrawable());
                    }
                    mPwName.showAsDropDown(mEtInputPhone, (int) (2 * EQConstants.densityDpi), -(int) (4 * EQConstants.densityDpi));
                }
            }
        }
    }

    /**
     * Holds the most recently submitted task; each tap or login replaces it.
     */
    private LoginAuthNetWorkClientTask loginAuthNetWorkClientTask = null;

    /**
     * Set by receive() for type 3 replies and read by onAuthSuccess to decide whether the page
     * closes.
     */
    private boolean isLoginSuccess = false;

    /**
     * One task per submission: the one-argument constructor makes a code request and the
     * two-argument one a login request, chosen in request() by whether a code is present.
     */
    private class LoginAuthNetWorkClientTask extends AuthNetWorkTask {
        private String loginUsername;
        private String loginUserYzm;

        public LoginAuthNetWorkClientTask(String userName) {
            super(0);
            this.loginUsername = userName;
        }

        public LoginAuthNetWorkClientTask(String userName, String yzm) {
            super(0);
            this.loginUsername = userName;
            this.loginUserYzm = yzm;
        }

        public boolean showDialogInfo(String msg) {
            return mActivity.postNoticeMessage(msg);
        }

        public void AuthGotoPageForNet(int pageId) {
            // The pageId argument is not used; the same background request with 2201 is made for
            // any page.
            MiddlewareProxy.requestInBackGround(2201, -1, -1, 1, "", false);
        }

        /**
         * Registers this task with QueueManagement so the reply can be routed back; when the queue
         * is full the id stays -1 and the request is still sent with it.
         */
        private int getInstanceId() {
            int instanceId = -1;
            try {
                instanceId = QueueManagement.getId(this);
            } catch (QueueFullException e) {
                Log.printStackTrace(e);
            }
            return instanceId;
        }

        /**
         * Nothing is sent when the message is empty or pageId is 0.
         */
        private void sendRequest(int pageId, String msg) {
            if (TextUtils.isEmpty(msg)) {
                //缺少参数
                return;
            }
            if (pageId == 0) {
                //缺少参数
                return;
            }
            MiddlewareProxy.request(FRAME_ID, pageId, getInstanceId(), msg);
        }

        @Override
        public void request() {
            //已输入验证码, 请求登录
            if (!TextUtils.isEmpty(loginUserYzm)) {
                String str = getRequestStr(loginUsername, loginUserYzm);
                sendRequest(PAGE_ID, str);
                return;
            }
            //获取验证码
            remainTime = totalTime;
            removeCallbacks(callBack);
            post(callBack);
            getYzmEnabled(false);
            String prefix = isChinaHK ? "+852" : "+86";
            // The prefix is added to the stored name, e.g. "13800138000" becomes "+8613800138000"
            // in mainland mode.
            loginUsername = prefix + loginUsername;
            String registerStr = getRegisterRequestStr(loginUsername);
            sendRequest(REGISTER_PAGE_ID, registerStr);
        }

        @Override
        public void receive(StuffBaseStruct data) {
            // The task leaves the queue as soon as any reply arrives, before its type is checked.
            QueueManagement.remove(this);
            if (data instanceof StuffResourceStruct) {

                StuffResourceStruct struct = (StuffResourceStruct) data;
                final int type = struct.getType();
                //获取验证码
                if (type == 4) {
                    byte[] byteData = struct.getBuffer();

                    String demo;
                    try {
                        // Bytes are decoded as GBK and then re-encoded with the platform default
                        // charset, because the parser reads a character stream built from those
                        // bytes.
                        demo = new String(byteData, "gbk");
                        InputStream input = new ByteArrayInputStream(demo.getBytes());
                        parserXML(new InputStreamReader(input));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                    // With no msg attribute, the fallback text depends on resultCode: 0 gives the
                    // success string and any other value the failure string.
                    if (resultMsg == null || "".equals(resultMsg)) {
                        if (resultCode == 0) {
                            resultMsg = getContext().getString(R.string.register_success);
                        } else {
                            resultMsg = getContext().getString(R.string.register_fail);
                        }

                    }
                    // When the reply carries both phone and mima, the phone field is also set to
                    // the returned phone; the UI work is posted because receive() is not assumed
                    // to run on the UI thread.
                    if (resultMima != null && resultPhone != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mEtInputPhone.setText(resultPhone);
                                mActivity.postNoticeMessage(resultMsg);
                            }
                        });
                    } else {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.postNoticeMessage(resultMsg);
                            }
                        });
                    }
                    // Type 4 replies return here and never reach super.receive.
                    return;
                } else if (type == 3) {
                    //登录结果, 无提示信息即为成功
                    byte[] byteData = struct.getBuffer();
                    if (byteData != null) {
                        AuthProcessData validate = new AuthProcessData();
                        HXDataInputStream hxDataInputStream = new HXDataInputStream(new ByteArrayInputStream(byteData));
                        try {
                            AuthBufferHelper.readAndSave(hxDataInputStream, validate);
                            if (!TextUtils.isEmpty(validate.getTips())) {
                                isLoginSuccess = false;
                            } else {
                                isLoginSuccess = true;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                hxDataInputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Type 3 replies and every other type end up in the base class handling.
            super.receive(data);
        }

        /**
         * Walks the XML events and reads attributes only from ret start tags, comparing attribute
         * names in lower case, e.g. <ret code="0" msg="ok"/> sets resultCode to 0 and resultMsg to
         * "ok".
         */
        private void parserXML(Reader input) {
            XmlPullParserFactory fc;
            try {
                fc = XmlPullParserFactory.newInstance();
                XmlPullParser parser = fc.newPullParser();
                parser.setInput(input); // 设置xml文件到XmlPullParser

                int eventType = parser.getEventType(); // 获取解析开头
                int attrCount = 0;
                while (eventType != XmlPullParser.END_DOCUMENT) { // 判断解析文件是否结束
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String elementName = parser.getName(); // 获标签名
                            if (TAG_RET.equals(elementName)) {
                                // 获得ret的属性总数
                                attrCount = parser.getAttributeCount();
                                if (attrCount > 0) {
                                    // 循环获得ret属性值
                                    for (int ip = 0; ip < attrCount; ip++) {
                                        String name = parser.getAttributeName(ip);
                                        if (TAG_CODE.equals(name.toLowerCase())) {
                                            // A non-numeric code throws NumberFormatException,
                                            // which the catch-all below absorbs, so attributes
                                            // after it on that element are not read.
                                            resultCode = Integer.parseInt(parser.getAttributeValue(ip));
                                        } else if (TAG_MSG.equals(name.toLowerCase())) {
                                            resultMsg = parser.getAttributeValue(ip);
                                        } else if (TAG_PHONE.equals(name.toLowerCase())) {
                                            resultPhone = parser.getAttributeValue(ip);
                                        } else if (TAG_MIMA.equals(name.toLowerCase())) {
                                            resultMima = parser.getAttributeValue(ip);
                                        }
                                    }
                                }

                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        case XmlPullParser.TEXT:
                            break;

                        default:
                            break;
                    }
                    eventType = parser.next(); // 获取下一个解析处理
                }
            } catch (IOException e1) {
            } catch (XmlPullParserException e) {
            } catch (TimeFormatException e) {

            } catch (Exception e) {
            } finally {
                // The reader is closed whether parsing finished or stopped on an exception.
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }
                }
            }

        }

        /**
         * Adds the logged-in name to the front of the saved list unless the list already contains
         * it, e.g. "13800138000" plus "13900139000" becomes "13900139000,13800138000", then saves
         * the list and closes the page only when isLoginSuccess is true.
         */
        @Override
        public void onAuthSuccess() {
            super.onAuthSuccess();
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            String userName = userInfo.getUserName();
            if (!TextUtils.isEmpty(mUserName)) {
                if (!mUserName.contains(userName)) {
                    mUserName = userName + "," + mUserName;
                }
            } else {
                mUserName = userName;
            }
            SPHelper.saveStringSPValue(getContext(), "_sp_username_record", "usernames", mUserName);
            if (isLoginSuccess) {
                mActivity.exitLogin();
            }
        }
    }

    /**
     * 设置获取验证码按钮是否可用
     *
     * @param enabled 是否可用
     */
    private void getYzmEnabled(boolean enabled) {
        // Besides enabling or disabling, the text colour switches so a disabled button uses the
        // area-code label colour.
        mTvGetYzm.setEnabled(enabled);
        int colorId = enabled ? R.color.login_get_yzm_text : R.color.login_phone_before;
        mTvGetYzm.setTextColor(ThemeManager.getColor(getContext(), colorId));
    }

    /**
     * Builds CRLF-separated key=value lines: ctrlcount=2, control 34338 with the number, control
     * 34339 with the code, then reqctrl=4304 with no trailing CRLF.
     */
    private String getRequestStr(String username, String password) {
        requestMsg = new StringBuffer();
        requestMsg.append("ctrlcount=2");
        requestMsg.append("\r\n");
        requestMsg.append("ctrlid_0=34338");
        requestMsg.append("\r\n");
        requestMsg.append("ctrlvalue_0=");
        requestMsg.append(username);
        requestMsg.append("\r\n");
        requestMsg.append("ctrlid_1=34339");
        requestMsg.append("\r\n");
        requestMsg.append("ctrlvalue_1=");
        requestMsg.append(password);
        requestMsg.append("\r\n");
        requestMsg.append("reqctrl=4304");
        return requestMsg.toString();
    }

    /**
     * Same layout as getRequestStr with a single control, 34338, holding the prefixed number.
     */
    private String getRegisterRequestStr(String username) {
        requestMsg = new StringBuffer();
        requestMsg.append("ctrlcount=1");
        requestMsg.append("\r\n");
        requestMsg.append("ctrlid_0=34338");
        requestMsg.append("\r\n");
        requestMsg.append("ctrlvalue_0=");
        requestMsg.append(username);
        requestMsg.append("\r\n");
        requestMsg.append("reqctrl=4304");

        return requestMsg.toString();
    }
}
