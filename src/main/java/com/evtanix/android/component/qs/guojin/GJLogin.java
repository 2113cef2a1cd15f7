/*
 * Shows a login form with two modes: a fund account with a password and an optional communication
 * password, or a passport with a password. A radio group switches between them by flipping a
 * ViewSwitcher and the isLoginWithPassport flag. Widgets are wired in init() after inflation, and
 * saved "remember" choices are restored from the "_sp_guojin_login" preferences. A login click
 * checks the active form, builds a MyAuthNetWorkClientTask and submits it through MiddlewareProxy.
 * On success the task saves the remember choices for the form it came from, starts Hexin and exits
 * login.
 */
package com.evtanix.android.component.qs.guojin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.AuthNetWorkTask;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

/**
 * 开户登录页面
 */
public class GJLogin extends RelativeLayout implements View.OnClickListener, Component,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    public static final String TAG = "LoginGJ";

    /**
     * Both ids go with every login request that sendLoginRequest sends through
     * MiddlewareProxy.request.
     */
    public static final int FRAMEID = 2054;
    // 开户登录请求pageid
    public static final int PAGEID = 1001;

    /**
     * Keys inside the "_sp_guojin_login" preference file: the first three name remembered text and
     * the last two name checkbox states; the auto-login state is stored under the literal key
     * "_key_guojin_autologin".
     */
    public static final String KEY_ACCOUTN_ZJ = "zijinAccount";
    public static final String KEY_PASSPORT = "passport";
    public static final String KEY_PASSPORT_PWD = "passportPwd";
    public static final String KEY_CB_ACCOUNT_ZJ = "cbSaveAccount";
    public static final String KEY_CB_PASSPORT = "cbSavePassport";

    // handler what
    public static final int WHAT_DIALOG_SHOW = 1;
    public static final int WHAT_DIALOG_DISMISS = 2;

    private Button btnLogin;
    private Button btnRegister;
    private EditText etAccountZJ;
    private EditText etPasswordZJ;
    private EditText etCommPwd;
    private TextView tvForgetZJPwd;
    private CheckBox cbAccountZJ;
    private EditText etPassport;
    private EditText etPassportPwd;
    private CheckBox cbPassport;
    private CheckBox cbAutoLogin;
    private Button btnTitleLogin;
    private TextView tvForgetPassportPwd;

    /** 登录方式选择单选按钮 */
    private RadioGroup rgLoginType;
    /** 券商账号登录单选按钮 */
    private RadioButton rbAccoutnZJ;
    /** 当前选中的单选按钮 */
    private RadioButton currSelectedButton;
    /** 显示不同登录方式的ViewSwitcher */
    private ViewSwitcher vsLoginType;

    /**
     * True while the passport form is shown; onClick picks the login method from it, and only init
     * and the radio-group callback set it.
     */
    private boolean isLoginWithPassport;

    /**
     * Rebuilt from scratch by each getRequestStr call; both overloads share it, so it holds the
     * last request string built.
     */
    private StringBuffer requestMsg;

    private Context mContext;

    /**
     * Holds the last submitted task; each login click replaces it with a new one.
     */
    private MyAuthNetWorkClientTask authNetWorkClientTask;

    /**
     * Cast from the view's context in init, so hosting this view in any other context throws
     * ClassCastException there.
     */
    private LoginAndRegisterActivity activity;

    /**
     * Both constructors only call super, because child views do not exist until inflation
     * finishes; lookups wait for onFinishInflate.
     */
    public GJLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GJLogin(Context context) {
        super(context);
    }

    /**
     * The order matters: mContext must be set before initNaviBar reads its resources, and
     * initCheckBoxs runs last because it uses checkboxes and edit texts found above.
     */
    private void init() {
        mContext = getContext();
        activity = (LoginAndRegisterActivity) mContext;
        initNaviBar();
        rgLoginType = (RadioGroup) findViewById(R.id.rg_logintype);
        rbAccoutnZJ = (RadioButton) findViewById(R.id.rb_account_zijin);
        vsLoginType = (ViewSwitcher) findViewById(R.id.vs_logintype);
        // 初始化ViewSwitcher显示状态
        if (vsLoginType != null) {
            vsLoginType.setDisplayedChild(0);
        }
        // currSelectedButton is seeded with the account button so the first radio change has a
        // button to deselect, and the false flag matches child 0 shown above.
        if (rgLoginType != null) {
            rgLoginType.setOnCheckedChangeListener(this);
            currSelectedButton = rbAccoutnZJ;
            currSelectedButton.setSelected(true);
            isLoginWithPassport = false;
        }

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

        etAccountZJ = (EditText) findViewById(R.id.et_account_zijin);
        etAccountZJ.setOnFocusChangeListener(this);
        cbAccountZJ = (CheckBox) findViewById(R.id.cb_zijinzhanghao);
        etPasswordZJ = (EditText) findViewById(R.id.et_password_zijin);
        etCommPwd = (EditText) findViewById(R.id.et_password_comm);
        tvForgetZJPwd = (TextView) findViewById(R.id.tv_forgetpwd);
        tvForgetZJPwd.setOnClickListener(this);

        etPassport = (EditText) findViewById(R.id.et_passport);
        etPassport.setOnFocusChangeListener(this);
        cbPassport = (CheckBox) findViewById(R.id.cb_passport);
        // Listening on both checkboxes lets onCheckedChanged keep them linked.
        cbPassport.setOnCheckedChangeListener(this);
        etPassportPwd = (EditText) findViewById(R.id.et_password_passport);
        cbAutoLogin = (CheckBox) findViewById(R.id.cb_autologin);
        cbAutoLogin.setOnCheckedChangeListener(this);
        tvForgetPassportPwd = (TextView) findViewById(R.id.tv_forget_passport_password);
        tvForgetPassportPwd.setOnClickListener(this);

        initCheckBoxs();

    }

    /**
     * A missing stored tick state defaults to true, so on first run both remember boxes start
     * ticked; saved text is restored only when its box is ticked. Auto-login always starts
     * unchecked, whatever was stored.
     */
    private void initCheckBoxs() {

        // 初始化保存账号选择框
        boolean cbAccountBool = SPHelper.getBooleanSPValue(mContext, "_sp_guojin_login",
                KEY_CB_ACCOUNT_ZJ, true);
        cbAccountZJ.setChecked(cbAccountBool);
        if (cbAccountBool) {
            String sValue = SPHelper.getStringSPValue(mContext, "_sp_guojin_login",
                    KEY_ACCOUTN_ZJ);
            etAccountZJ.setText(sValue);
        }
        // cbAccountBool is reused here for the passport tick state.
        cbAccountBool = SPHelper.getBooleanSPValue(mContext, "_sp_guojin_login",
                KEY_CB_PASSPORT, true);
        cbPassport.setChecked(cbAccountBool);
        if (cbAccountBool) {
            String sValue = SPHelper.getStringSPValue(mContext, "_sp_guojin_login", KEY_PASSPORT);
            etPassport.setText(sValue);
        }
        cbAutoLogin.setChecked(false);

    }

    /**
     * Called only after a passport login succeeds; an unticked box removes any stored passport
     * instead of saving an empty one. No password is written here.
     */
    private void savePassportCheckBoxValues() {
        boolean hasPassport = cbPassport.isChecked();
        SPHelper.saveBooleanSPValue(mContext, "_sp_guojin_login", KEY_CB_PASSPORT, hasPassport);
        if (hasPassport) {
            SPHelper.saveStringSPValue(mContext, "_sp_guojin_login", KEY_PASSPORT,
                    etPassport.getText().toString());
        } else {
            SPHelper.removeSPValue(mContext, "_sp_guojin_login", KEY_PASSPORT);
        }
        boolean autoLogin = cbAutoLogin.isChecked();
        SPHelper.saveBooleanSPValue(mContext, "_sp_guojin_login", "_key_guojin_autologin",
                autoLogin);
    }

    /**
     * Called only after a fund-account login succeeds; it mirrors the passport save, removing the
     * stored account when the box is unticked.
     */
    private void saveAccountCheckBoxValues() {
        boolean ifRemAccount = cbAccountZJ.isChecked();
        SPHelper.saveBooleanSPValue(mContext, "_sp_guojin_login", KEY_CB_ACCOUNT_ZJ,
                ifRemAccount);
        if (ifRemAccount) {
            SPHelper.saveStringSPValue(mContext, "_sp_guojin_login", KEY_ACCOUTN_ZJ, etAccountZJ
                    .getText().toString());
        } else {
            SPHelper.removeSPValue(mContext, "_sp_guojin_login", KEY_ACCOUTN_ZJ);
        }
    }

    /**
     * The title-bar button is also a login trigger (see onClick); mContext must already be set.
     */
    private void initNaviBar() {
        btnTitleLogin = (Button) findViewById(R.id.btn_title_login);
        btnTitleLogin.setOnClickListener(this);
        TextView text = (TextView) findViewById(R.id.login_tittle);
        if (text != null) {
            text.setText(mContext.getResources().getString(R.string.guojin_login_title));
        }
    }

    /**
     * Keeps the rule that auto-login implies a remembered passport. Example: ticking auto-login
     * while passport is unticked ticks passport, which calls back here with passport true and does
     * nothing more; unticking passport unticks auto-login, whose callback with false also stops.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == cbPassport) {
            if (isChecked == false) {
                cbAutoLogin.setChecked(isChecked);
            }
        } else if (buttonView == cbAutoLogin) {// 自动登录
            if (isChecked) {// 如果选中，cbPassport也要跟着勾选
                cbPassport.setChecked(isChecked);
            }
        }

    }

    /**
     * Title and bottom login buttons behave the same; any exception from a handler is caught and
     * printed, so a click never propagates it.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v == btnLogin || v == btnTitleLogin) {
                if (!isLoginWithPassport) {
                    loginAccountZJ();
                } else {
                    loginPassport();
                }
            } else if (v == btnRegister) {
            	// Register and forgotten-passport-password switch the activity's layout, while a
            	// forgotten fund password only posts a notice.
            	activity.showLayout(R.layout.page_guojin_register_choice, 0);
            } else if (v == tvForgetZJPwd) {
                activity.postNoticeMessage(mContext.getResources().getString(R.string.guojin_forget_pwd_notice));
            } else if (v == tvForgetPassportPwd) {
            	activity.showLayout(R.layout.page_guojin_forget_passportpassword, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty account or password shows a dialog and submits nothing; for example account "123" with
     * an empty password stops at the password dialog.
     */
    private void loginAccountZJ() {
        String account_zj = etAccountZJ.getText().toString();
        if (account_zj == null || "".equals(account_zj)) {
            activity.showConfirmDialog(R.string.revise_notice, R.string.alert_zijin_account_str);
            return;
        }
        String password = etPasswordZJ.getText().toString();
        if (password == null || "".equals(password)) {
            activity.showConfirmDialog(R.string.revise_notice, R.string.alert_password_str);
            return;
        }
        // commPwd always leaves here non-null, even as "". The three-argument constructor
        // therefore stores a non-null t_comm_password, which request() and onAuthSuccess use to
        // tell this mode from passport login.
        String commPwd = etCommPwd.getText().toString();
        if (commPwd == null || "".equals(commPwd)) {
            commPwd = "";
        }

        authNetWorkClientTask = new MyAuthNetWorkClientTask(account_zj, password, commPwd);
        MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);
    }

    /**
     * Uses the two-argument constructor, so t_comm_password stays null and marks the task as a
     * passport login.
     */
    private void loginPassport() {
        String passport = etPassport.getText().toString();
        if (passport == null || "".equals(passport)) {
            activity.showConfirmDialog(R.string.revise_notice, R.string.alert_passport_str);
            return;
        }
        String passord = etPassportPwd.getText().toString();
        if (passord == null || "".equals(passord)) {
            activity.showConfirmDialog(R.string.revise_notice, R.string.alert_password_str);
            return;
        }
        authNetWorkClientTask = new MyAuthNetWorkClientTask(passport, passord);
        MiddlewareProxy.submitAuthNetWorkClientTask(authNetWorkClientTask);
    }

    /**
     * Selection styling is moved by hand from the previous button to the new one. Ids other than
     * the two known buttons change neither the switcher nor the flag.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currSelectedButton.setSelected(false);
        RadioButton radioButton = (RadioButton) findViewById(checkedId);
        radioButton.setSelected(true);
        currSelectedButton = radioButton;
        if (checkedId == R.id.rb_account_zijin) {
            vsLoginType.setDisplayedChild(0);
            isLoginWithPassport = false;
        } else if (checkedId == R.id.rb_passport) {
            vsLoginType.setDisplayedChild(1);
            isLoginWithPassport = true;
        }
    }

    /** 验证登录帐号 */
    private class MyAuthNetWorkClientTask extends AuthNetWorkTask {

        /** 用户名 */
        private String t_username;
        /** 密码 */
        private String t_password;
        /** 通讯密码 */
        private String t_comm_password;

        /**
         * @param username 用户名
         * @param password 密码
         * @param commPassword 通讯密码
         */
        public MyAuthNetWorkClientTask(String username, String password, String commPassword) {
            super(0);
            this.t_username = username;
            this.t_password = password;
            this.t_comm_password = commPassword;
        }

        /**
         * @param username 用户名
         * @param password 密码
         */
        public MyAuthNetWorkClientTask(String username, String password) {
            // t_comm_password is left null; that null is the only marker of passport mode for
            // request() and onAuthSuccess.
            super(0);
            this.t_username = username;
            this.t_password = password;
        }

        /**
         * The request format follows the mode marker: four controls for fund-account login, three
         * for passport.
         */
        @Override
        public void request() {
            if (this.t_comm_password != null) {
                sendLoginRequest(getRequestStr(t_username, t_password, t_comm_password, null));
            } else {
                sendLoginRequest(getRequestStr(t_username, t_password));
            }
        }

        /**
         * instanceId comes from AuthNetWorkTask and is sent with FRAMEID and PAGEID so the reply
         * can be matched to this task.
         */
        private void sendLoginRequest(String str) {
            MiddlewareProxy.request(FRAMEID, PAGEID, this.instanceId, str);
        }

        /**
         * Returns whatever the activity's postNoticeMessage returns.
         */
        public boolean showDialogInfo(final String str) {
            return activity.postNoticeMessage(str);
        }

        /**
         * The superclass handler runs before any preferences are written or the activity changes.
         */
        @Override
        public void onAuthSuccess() {
            super.onAuthSuccess();
            // The saved-value branch follows the form this task was submitted from. Credentials
            // are written only after a successful login, so a failed attempt never overwrites what
            // is stored.
            if (t_comm_password == null) {// 当前是通行证登录
                // 保存用户名密码到sharePreference
                savePassportCheckBoxValues();
            } else {

                // 设置是否已经保存账号
                saveAccountCheckBoxValues();

            }
            // 验证成功且页面未关闭时跳转到主界面
            if (!activity.isFinishing()) {
                Intent intent = new Intent(mContext, Hexin.class);
                activity.startActivity(intent);
                activity.exitLogin();
            }
        }

        /**
         * pageId is ignored; the same background request is always issued.
         */
        public void AuthGotoPageForNet(int pageId) {

            MiddlewareProxy.requestInBackGround(2201, -1, -1, 1, "", false);

        }

    }

    /**
     * Builds CRLF-separated key=value lines; ctrlcount=3 matches pairs 0 to 2. Example: user
     * "abc", password "p" gives
     * "ctrlcount=3\r\nctrlid_0=34349\r\nctrlvalue_0=T\r\nctrlid_1=34338\r\nctrlvalue_1=abc\r\nctrlid_2=34339\r\nctrlvalue_2=p\r\nreqctrl=4304".
     */
    private String getRequestStr(String userName, String pwd) {
        requestMsg = new StringBuffer();
        requestMsg.append("ctrlcount=3\r\nctrlid_0=34349\r\nctrlvalue_0=T\r\nctrlid_1=34338").append("\r\n")
                .append("ctrlvalue_1=").append(userName).append("\r\n").append("ctrlid_2=34339").append("\r\n")
                .append("ctrlvalue_2=").append(pwd).append("\r\n").append("reqctrl=4304");
        return requestMsg.toString();
    }

    /**
     * Same layout with four pairs and a "Z" first value: the password goes under id 34348, and the
     * communication password takes id 34339, which the two-argument form uses for the password. A
     * final "dtkl=" line wraps dtkl in parentheses.
     */
    private String getRequestStr(String userName, String pwd, String commPassword, String dtkl) {
        requestMsg = new StringBuffer();
        requestMsg.append("ctrlcount=4\r\nctrlid_0=34349\r\nctrlvalue_0=Z").append("\r\n").append("ctrlid_1=34338")
                .append("\r\n").append("ctrlvalue_1=").append(userName).append("\r\n").append("ctrlid_2=34348")
                .append("\r\n").append("ctrlvalue_2=").append(pwd).append("\r\n").append("ctrlid_3=34339").append("\r\n")
                .append("ctrlvalue_3=").append(commPassword).append("\r\n").append("reqctrl=4304").append("\r\n")
                .append("dtkl=").append("(").append(dtkl).append(")");
        return requestMsg.toString();
    }

    /**
     * Focusing an account field clears the passwords for that form, so passwords already typed do
     * not stay in place while a different account is entered.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == etAccountZJ && hasFocus) {
            etPasswordZJ.setText("");
            etCommPwd.setText("");
        } else if (v == etPassport && hasFocus) {
            etPassportPwd.setText("");
        }
    }

    /**
     * Children exist only after inflation, so init runs here rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * The remaining Component callbacks do nothing, and OnNotifyProcess always returns 0.
     */
    @Override
    public void onForeground() {
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void parseRuntimeParam(EQParam arg0) {
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
    }

}
