/*
 * Runs the trading login page. initViews wires the inflated fields, and feature-flag digits decide
 * which optional password and code rows are shown. A login tap is then checked, may save the
 * account, and becomes a login request built from whichever rows are visible. Branch and
 * fund-account pickers (dropdown popups or dialogs) update yybIndex and accountIndex, refill the
 * form from AccountInfoStore and ask the middleware for that branch's data. onForeground rebuilds
 * codes, theme and keyboard; onBackground and onRemove clear entered secrets, popups, the
 * verification executor and pending callbacks. Middleware replies come in through receive and
 * parseRuntimeParam, and helper tasks and handler messages are posted back onto the view.
 */
package com.evtanix.android.weituo.component;

import unnamed.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.BindMobile;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.TransAutoReloginManager;
import com.evtanix.util.HexinUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountFocusListener;
import unnamed.AccountInfo;
import unnamed.AccountInfoStore;
import unnamed.AccountPopupDismissListener;
import unnamed.WeituoAccountTextWatcher;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ApplyYybTask;
import unnamed.AuthCodeMismatchTask;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import unnamed.BundleParam;
import unnamed.CaptchaManager;
import unnamed.ClientInfoProvider;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.ComponentClinet;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.ContextInitializer;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.TransLoginInfo;
import unnamed.DeleteAccountConfirmListener;
import unnamed.WeituoLoginDialogDismissListener;
import unnamed.EmptyAuthCodeTask;
import unnamed.EmptyYzmTask;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.FunctionManager;
import unnamed.FundAccountClickListener;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import unnamed.WeituoLoginLayoutHandler;
import unnamed.LoginAccountClickListener;
import unnamed.LoginAccountTouchListener;
import unnamed.LoginClient;
import unnamed.WeituoLoginImeActionListener;
import unnamed.LoginScrollListener;
import unnamed.LoginTabTouchListener;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.PhoneNumberVerifier;
import com.evtanix.util.config.SPConfig;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.param.EQParam;
import unnamed.SelfListSyncTask;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.util.config.SPConfig;
import unnamed.ShowAccountsTask;
import unnamed.WeituoLoginMessageDialogTask;
import unnamed.YybSpinnerDismissListener;
import unnamed.ThemeChangeListener;
import unnamed.TitleBarViewFactory;
import unnamed.WeituoLoginTitleClickListener;
import unnamed.ToastWindow;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.TradeModeTabs;
import unnamed.UmsStatistics;
import unnamed.UpdateAccountListTask;
import unnamed.UpdateLoginTypeTask;
import com.evtanix.app.UserInfo;
import unnamed.VerifyDelayTask;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginCallback;
import unnamed.WeituoLoginManager;
import unnamed.WordStyleDismissListener;
import unnamed.YzmErrorTask;
import unnamed.YzmMismatchTask;

public class WeituoLogin extends AbstractWeituoLogin implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, ThemeChangeListener, Component,
        ComponentContainer, NetWorkClinet, ComponentClinet, HXSwitchButton.OnChangedListener,
        HexinSpinnerExpandView.SpinnerExpandListener {
    /**
     * This field is static, so every instance shares it. It holds the bottom edge seen at the
     * previous onLayout and stays 0 until the first layout. Comparing against it tells the page
     * whether the soft keyboard has shrunk or restored its height.
     */
    private static int lastLayoutHeight = 0;
    /**
     * When true, onLayout subtracts the theme's content height offset from the new bottom before
     * comparing heights.
     */
    private static boolean adjustForKeyboard = false;
    /**
     * One static timer shared by all instances. java.util.Timer runs its tasks one after another
     * on a single background thread, so the syncs queued by scheduleSelfListSync never overlap.
     */
    private static final Timer appNetTimer = new Timer("timer_AppNetOperationManager");
    private ImageView authCodeImage;
    protected JumpAppView jumpAppView;
    public EditText accountInput;
    public HXSwitchButton saveAccountSwitch;
    public EditText passwordInput;
    public EditText comPasswordInput;
    protected EditText thirdPasswordInput;
    public HXSwitchButton passwordSwitch;
    protected RelativeLayout yybSelectLayout;
    public TextView yybNameText;
    public TextView accountTypeText;
    protected ImageButton accountDropButton;
    public Button loginButton;
    /**
     * When 0, each login tap regenerates both displayed codes right after the request is sent, so
     * a code can't be used twice.
     */
    public int yzmChangeMode;
    protected PhoneNumberVerifier phoneNumManager;
    private ImageView yybArrowImage;
    private RelativeLayout accountListLayout;
    private RelativeLayout accountTypeLayout;
    private ImageView accountTypeArrow;
    private PopupWindow accountPopup;
    private AccountAdapter accountAdapter;
    private ListView accountListView;
    private Button quickLoginButton;
    private EditText authCodeInput;
    private TextView authCodeText;
    private TextView noticeText;
    /**
     * Passed to AccountInfoStore.getAccounts by both account adapters, together with isXYyyb(), to
     * choose which saved accounts are listed.
     */
    private int yybEqualsFlag;
    public String qsid2;
    public HexinCommonSoftKeyboard hexinKeyboard;
    public ScrollView scrollView;
    /**
     * Counts applyYybNames calls that had a non-null name list. onForeground resets it to 0.
     */
    public int refreshCount;
    public View hintView;
    private EditText yzmInput;
    private TextView yzmText;
    /**
     * Matched by index with passwordTypeNames. showYzmType takes entry 0 of each as the default
     * login type and its label.
     */
    private int[] passwordTypeValues;
    private String[] passwordTypeNames;
    private ImageView yzmRefreshImage;
    private HXSwitchButton passwordSaveSwitch;
    private RelativeLayout typeSelectLayout;
    private RelativeLayout wordStyleLayout;
    private TextView wordStyleText;
    private ImageView wordStyleArrow;
    private PopupWindow wordStylePopup;
    private WordStyleAdapter wordStyleAdapter;
    private RelativeLayout yybLabelLayout;
    private ListView wordStyleListView;
    private TextView restoreButton;
    /**
     * When true, validateInputs skips the confirm-code and picture-code checks. initHideCheck has
     * already hidden those rows in that case.
     */
    private boolean hideCheckLayout;
    /**
     * When true, a login tap does not call saveLoginAccount before sending. The flag is exposed
     * through needsSuccessHandling, so the account is saved on the reply path instead.
     */
    private boolean saveAccountOnlySucceed;
    private boolean multiAccountSupported;
    /**
     * Starts true and turns false after the first login tap that gets past the phone check. While
     * it is true and customAuthCodeFirstTime is set, buildLoginRequest sends the custom
     * confirm-code kind instead of "1".
     */
    private boolean firstLogin;
    private boolean customAuthCodeFirstTime;
    private int zjzhEditLimit;
    private WeituoLoginManager.LoginCallback pendingLoginCallback;
    /**
     * Required exact length of the account number. 0 turns the length check in validateInputs off.
     */
    private int accountLength;
    private RelativeLayout loginTypeRefreshLayout;
    private ImageView qsLogoImage;
    private Bitmap qsLogoBitmap;
    private TextView qsNameText;
    private String qsName;
    private TextView accountLabelText;
    private TextView accountTypeSecondText;
    private Dialog wordStyleDialog;
    private RelativeLayout typeChangeLayout;
    private AccountOptionAdapter dialogAdapter;
    private CheckBox quitTimeoutCheck;
    private LinearLayout contentLayout;
    private PopupWindow dropdownPopup;
    private HexinSpinnerExpandView spinnerView;
    /**
     * -1 means no icon has been picked yet. selectLoginType applies iconRes to authCodeImage only
     * when it is not -1, so the last chosen icon survives later calls whose type matches no
     * branch.
     */
    private int iconRes = -1;
    /**
     * Login type for the yzmInput row, set by selectLoginType. With 0, the row's text replaces the
     * password sent and may be remembered. With 1 or 2, it replaces the code slot. With 3, it is
     * checked locally against a picture or text code and the request is flagged.
     */
    private int loginType = 0;
    /**
     * Index of the chosen password type in the popup list. -1 means nothing has been chosen
     * through the list.
     */
    private int wordStyleIndex = -1;
    /**
     * Index into yybNames of the chosen branch. saveLoginAccount and every branch request use it,
     * so it must stay inside yybNames.
     */
    public int yybIndex = 0;
    /**
     * Stays null until the branch's fund account types arrive. onTouch treats null as "not loaded"
     * and calls request().
     */
    public String[] fundAccounts = null;
    private String[] fundAccountNames = null;
    /**
     * Index into fundAccounts. saveLoginAccount reads fundAccounts[accountIndex] without a bounds
     * check.
     */
    public int accountIndex = 0;
    protected boolean loginClicked = false;
    protected boolean reloginRequested = false;
    private boolean showNotice = true;
    private final String noticeTitle;
    protected boolean loginInProgress;
    private boolean layoutHidden;
    private int baseLayoutHeight;
    protected boolean phoneVerified;
    private String lastAccount;
    private int linePosition;
    /**
     * Mirrors the visibility of the confirm-code row: showAuthRow sets it and hideAuthRow clears
     * it. validateInputs checks the typed code only while it is true.
     */
    private boolean authCodeVisible;
    /**
     * After initViews, this holds wt_login_is_phone_num_verify. The value 10000 means a login
     * needs a phone number that phoneNumManager can reload.
     */
    protected int phoneVerifyMode;
    /**
     * Together with verifyDelayUnit, this makes gotoVerifyPhoneNum run VerifyDelayTask one second
     * after it is called.
     */
    private long verifyDelay;
    private TimeUnit verifyDelayUnit;
    /**
     * A single-thread scheduler owned by this page. gotoVerifyPhoneNum replaces it, and
     * onBackground and onRemove shut it down and drop it.
     */
    private ScheduledExecutorService verifyExecutor;
    protected String pendingAccount;
    private HashMap<String, String> accountCache;
    /**
     * Set once the first visible field has received the DONE action. It is never reset, so a later
     * setEditTextImeOptions call would only hand out NEXT.
     */
    private boolean imeActionSet;
    protected WeituoLoginManager.LoginCallback loginCallback;
    private String selectedAccount;
    /**
     * The dialog types 1 and 2 are also the AccountOptionAdapter modes. Mode 1 lists saved
     * accounts and mode 2 lists fund account types.
     */
    private int fundAccountDialogType;
    private int accountTypeDialogType;
    /**
     * Only used with loginStyle 10000. onForeground sets it when AccountInfoStore has no selected
     * account, and the account row then falls back to the account-type dialog.
     */
    private boolean noSavedAccount;
    private int loginStyle;
    /**
     * onLayout sends this handler message 0 when the page height shrinks and message 1 when it
     * returns to its first height.
     */
    Handler keyboardHandler;
    /**
     * Lets one branch selection skip its data request. onItemClick sends the request only while
     * this is true and then sets it back to true, so clearing it skips exactly one request.
     */
    protected boolean needReloadFlag;

    public WeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.noticeTitle = "\u516c\u544a";
        this.loginInProgress = false;
        this.layoutHidden = true;
        this.baseLayoutHeight = 0;
        this.phoneVerified = false;
        this.lastAccount = null;
        this.linePosition = 0;
        this.authCodeVisible = false;
        this.phoneVerifyMode = 0;
        this.verifyDelay = 1L;
        this.verifyDelayUnit = TimeUnit.SECONDS;
        this.verifyExecutor = null;
        this.pendingAccount = null;
        this.accountCache = new HashMap<>();
        this.imeActionSet = false;
        // One callback per page, bound to this instance. loginThs passes it with every login
        // request, so replies reach this page.
        this.loginCallback = new WeituoLoginCallback(this);
        this.selectedAccount = null;
        this.fundAccountDialogType = 1;
        this.accountTypeDialogType = 2;
        this.noSavedAccount = false;
        this.loginStyle = 0;
        this.keyboardHandler = new WeituoLoginLayoutHandler(this);
        this.needReloadFlag = true;
    }

    public WeituoLogin(Context context) {
        this(context, null);
    }

    // Accessors for the helper listeners and tasks of this page
    public static ImageView getWordStyleArrow(WeituoLogin login) {
        return login.wordStyleArrow;
    }

    public static void updateAccountViews(WeituoLogin login) {
        login.refreshAccountInfo();
    }

    public static void setFundAccountNames(WeituoLogin login, String[] names) {
        login.fundAccountNames = names;
    }

    public static EditText getAuthCodeInput(WeituoLogin login) {
        return login.authCodeInput;
    }

    public static EditText getYzmInput(WeituoLogin login) {
        return login.yzmInput;
    }

    public static ImageView getYzmRefreshImage(WeituoLogin login) {
        return login.yzmRefreshImage;
    }

    public static void setLayoutHidden(WeituoLogin login, boolean hidden) {
        login.layoutHidden = hidden;
    }

    /**
     * Dismisses the dialog that showHideDialog opened last, so two list dialogs never stack, then
     * opens the account-type list (mode 2).
     */
    public static void showAccountTypeDialog(WeituoLogin login) {
        if (login.wordStyleDialog != null) {
            login.wordStyleDialog.dismiss();
        }
        login.showHideDialog(login.accountTypeDialogType);
    }

    public static AccountAdapter getAccountAdapter(WeituoLogin login) {
        return login.accountAdapter;
    }

    public static int getZjzhEditLimit(WeituoLogin login) {
        return login.zjzhEditLimit;
    }

    public static ImageView getYybArrowImage(WeituoLogin login) {
        return login.yybArrowImage;
    }

    public static boolean isMultiAccount(WeituoLogin login) {
        return login.multiAccountSupported;
    }

    public static void showDeleteDialogFor(WeituoLogin login, int position) {
        login.showDeleteAccountDialog(position);
    }

    public static PopupWindow getAccountPopup(WeituoLogin login) {
        return login.accountPopup;
    }

    public static void clearPasswordOf(WeituoLogin login) {
        login.clearPasswordInput();
    }

    public static HXSwitchButton getPasswordSaveSwitch(WeituoLogin login) {
        return login.passwordSaveSwitch;
    }

    public static int getLoginType(WeituoLogin login) {
        return login.loginType;
    }

    /**
     * Writes loginType only. Unlike selectLoginTypeFor, it leaves the hint, the icon, the
     * quick-login button and the remember switch as they are.
     */
    public static void setVerifyType(WeituoLogin login, int type) {
        login.loginType = type;
    }

    public static EditText getVerifyCodeEdit(WeituoLogin login) {
        return login.yzmInput;
    }

    public static int getVerifyIconRes(WeituoLogin login) {
        return login.iconRes;
    }

    public static void setVerifyIconRes(WeituoLogin login, int res) {
        login.iconRes = res;
    }

    public static ImageView getVerifyIconView(WeituoLogin login) {
        return login.authCodeImage;
    }

    /**
     * Forwards to adjustScroll. When last is true, it returns the inner view's bottom before the
     * change; otherwise it returns 0.
     */
    public static int adjustForKeyboard(WeituoLogin login, int displace, boolean last) {
        return login.adjustScroll(displace, last);
    }

    public static int[] getPasswordTypeValues(WeituoLogin login) {
        return login.passwordTypeValues;
    }

    public static int getSelectedIndex(WeituoLogin login) {
        return login.wordStyleIndex;
    }

    public static void setSelectedIndex(WeituoLogin login, int index) {
        login.wordStyleIndex = index;
    }

    public static void selectLoginTypeFor(WeituoLogin login, int type) {
        login.selectLoginType(type);
    }

    public static ImageView getAccountTypeArrow(WeituoLogin login) {
        return login.accountTypeArrow;
    }

    public static PopupWindow getWordStylePopup(WeituoLogin login) {
        return login.wordStylePopup;
    }

    public static TextView getWordStyleText(WeituoLogin login) {
        return login.wordStyleText;
    }

    /**
     * Works with onSameTitleDialogShown as a one-shot gate. showNotice starts true, and once the
     * dialog has been shown it stays false for the rest of this instance's life.
     */
    public static boolean canShowSameTitleDialog(WeituoLogin login) {
        return login.showNotice;
    }

    public static void onSameTitleDialogShown(WeituoLogin login) {
        login.showNotice = false;
    }

    public static boolean needsSuccessHandling(WeituoLogin login) {
        return login.saveAccountOnlySucceed;
    }

    /**
     * Returns the callback that arrived through parseRuntimeParam, not the page's own
     * loginCallback.
     */
    public static WeituoLoginManager.LoginCallback getLoginCallback(WeituoLogin login) {
        return login.pendingLoginCallback;
    }

    public static boolean needsFailureReset(WeituoLogin login) {
        return login.hideCheckLayout;
    }

    public static void setNeedsFailureReset(WeituoLogin login, boolean reset) {
        login.hideCheckLayout = reset;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clears focus on every field right after inflation, so no input starts focused.
        enterMainFrame();
    }

    @Override
    protected void initViews() {
        // The handler has to exist before showBindPrompt, onNeedLogin or setAccountTextView send
        // it messages. The page also acts as its own request queue.
        this.handler = new MessageHandler();
        this.requestQueue = this;
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The first two reads here only decide whether countEnabled and defaultOn are switched off
        // (when they equal 10000). The field's final value comes from the third read below.
        this.phoneVerifyMode = MiddlewareProxy.getFunctionManager().getInt("weituo_login_to_user_login", 0);
        if (this.phoneVerifyMode == 10000) {
            this.countEnabled = false;
        }
        this.phoneVerifyMode = MiddlewareProxy.getFunctionManager().getInt("weituo_login_to_user_login_next", 0);
        if (this.phoneVerifyMode == 10000) {
            this.defaultOn = false;
        }
        this.phoneVerifyMode = functionManager.getInt("wt_login_is_phone_num_verify", 0);
        this.yzmChangeMode = functionManager.getInt("wt_login_change_yzm", 0);
        this.loginStyle = functionManager.getInt("special_weituo_login_style", 0);
        this.phoneNumManager = new PhoneNumberVerifier(this.context);
        this.yybInfo = AccountManager.getInstance().getAccountStore();
        setLinePosition(this.linePosition);
        this.scrollView = (ScrollView) findViewById(R.id.scrollView_weituo_login);
        this.scrollView.setOnTouchListener(this);
        this.loginButton = (Button) findViewById(R.id.weituo_login_button);
        this.loginButton.setOnClickListener(this);
        this.loginButton.setOnTouchListener(this);
        this.noticeText = (TextView) findViewById(R.id.logininterface_notice_text);
        this.hintView = findViewById(R.id.weituo_login_hint_layout);
        // Builds a square drop button, login_image_width on each side, and inserts it before the
        // last child of the hint layout. Its right margin is half its width: a 40 px button gets a
        // 20 px margin. Clicking it opens the saved-account popup.
        if (this.hintView != null && this.hintView instanceof ViewGroup) {
            ViewGroup hintWrapLayout = (ViewGroup) this.hintView;
            this.accountDropButton = new ImageButton(getContext());
            float drawableWidth = getResources().getDimension(R.dimen.login_image_width);
            this.accountDropButton.setBackgroundResource(R.drawable.login_image);
            LinearLayout.LayoutParams dropLayoutParams = new LinearLayout.LayoutParams((int) drawableWidth, (int) drawableWidth);
            dropLayoutParams.rightMargin = ((int) drawableWidth) / 2;
            this.accountDropButton.setOnClickListener(this);
            hintWrapLayout.addView(this.accountDropButton, hintWrapLayout.getChildCount() - 1, dropLayoutParams);
        }
        this.contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        this.accountInput = (EditText) findViewById(R.id.logininterface_account_edittext);
        this.accountInput.setOnClickListener(this);
        this.accountInput.setOnTouchListener(this);
        // The edit limit is read before WeituoAccountTextWatcher is attached, because the watcher
        // reads it through getZjzhEditLimit.
        this.zjzhEditLimit = MiddlewareProxy.getFunctionManager().getInt("is_zjzh_edittext_limit", 0);
        this.accountInput.addTextChangedListener(new WeituoAccountTextWatcher(this));
        this.saveAccountSwitch = (HXSwitchButton) findViewById(R.id.logininterface_remember_account_switch);
        this.saveAccountSwitch.setOnChangedListener(this);
        this.passwordInput = (EditText) findViewById(R.id.logininterface_password_edittext);
        this.passwordInput.setOnClickListener(this);
        this.passwordInput.setOnTouchListener(this);
        this.comPasswordInput = (EditText) findViewById(R.id.edit_com_password);
        this.comPasswordInput.setOnClickListener(this);
        this.comPasswordInput.setOnTouchListener(this);
        this.passwordSwitch = (HXSwitchButton) findViewById(R.id.logininterface_compassword_switch);
        this.passwordSwitch.setOnChangedListener(this);
        this.yzmInput = (EditText) findViewById(R.id.logininterface_yzm_edittext);
        this.authCodeImage = (ImageView) findViewById(R.id.logininterface_yzm);
        this.yzmText = (TextView) findViewById(R.id.logininterface_yzm_text);
        if (this.yzmText != null) {
            this.yzmText.setOnClickListener(this);
        }
        this.yybLabelLayout = (RelativeLayout) findViewById(R.id.yyb_label_layout);
        this.yybSelectLayout = (RelativeLayout) findViewById(R.id.yyb_select_layout);
        this.yybSelectLayout.setOnClickListener(this);
        this.yybSelectLayout.setOnTouchListener(this);
        this.yybNameText = (TextView) findViewById(R.id.logininterface_yyb_btn);
        this.yybArrowImage = (ImageView) findViewById(R.id.yyb_select_arrow);
        this.accountListLayout = (RelativeLayout) findViewById(R.id.account_label_layout);
        this.accountTypeLayout = (RelativeLayout) findViewById(R.id.account_type_select_layout);
        this.accountTypeLayout.setOnClickListener(this);
        this.accountTypeLayout.setOnTouchListener(this);
        this.accountTypeText = (TextView) findViewById(R.id.logininterface_zhlx_text);
        this.accountTypeArrow = (ImageView) findViewById(R.id.account_select_arrow);
        this.passwordTypeValues = getContext().getResources().getIntArray(R.array.password_type_values);
        this.passwordTypeNames = getContext().getResources().getStringArray(R.array.password_type_names);
        this.typeSelectLayout = (RelativeLayout) findViewById(R.id.layout_word_type);
        this.wordStyleLayout = (RelativeLayout) findViewById(R.id.layout_word_style);
        if (this.wordStyleLayout != null) {
            this.wordStyleLayout.setOnClickListener(this);
            this.wordStyleLayout.setOnTouchListener(this);
        }
        this.wordStyleText = (TextView) findViewById(R.id.logininterface_word_style);
        this.wordStyleArrow = (ImageView) findViewById(R.id.word_style_select_arrow);
        this.quickLoginButton = (Button) findViewById(R.id.weituo_login_quickentry_button);
        this.quickLoginButton.setOnClickListener(this);
        this.thirdPasswordInput = (EditText) findViewById(R.id.edit_compassword);
        this.thirdPasswordInput.setOnTouchListener(this);
        this.yzmRefreshImage = (ImageView) findViewById(R.id.logininterface_yzm_img);
        this.yzmRefreshImage.setOnClickListener(this);
        this.authCodeInput = (EditText) findViewById(R.id.logininterface_cfmyzm_textview);
        this.authCodeText = (TextView) findViewById(R.id.logininterface_cfmyzm_text);
        this.authCodeText.setOnClickListener(this);
        this.passwordSaveSwitch = (HXSwitchButton) findViewById(R.id.password_saveswitch);
        this.passwordSaveSwitch.setOnChangedListener(this);
        // Rows are shown or hidden first, because setEditTextImeOptions gives the DONE action to
        // the first field that is visible at that moment.
        showAccountTypes();
        setEditTextImeOptions();
        // This flag sets loginPending. The title bar's left button then shows and
        // getBottomVisiable hides the bottom bar.
        if (functionManager.getInt("weituo_login_not_jiaoyi_firstpage", 0) == 10000) {
            this.loginPending = true;
        }
        HangqingConfigManager configReader = new HangqingConfigManager(getContext());
        this.qsid2 = configReader.getConfig("qsid");
        // The notice text is made visible only when the qsid config equals "166". Any other value
        // leaves it as inflated.
        if ("166".equals(this.qsid2)) {
            this.noticeText.setVisibility(View.VISIBLE);
        }
        this.accountInput.setOnFocusChangeListener(new AccountFocusListener(this));
        this.yybEqualsFlag = MiddlewareProxy.getFunctionManager().getInt("ptjy_equals_yyb_account", 0);
        this.accountLength = MiddlewareProxy.getFunctionManager().getInt("weituo_login_account_length", 0);
        this.restoreButton = (TextView) findViewById(R.id.logininterface_find_account);
        if (this.restoreButton != null) {
            this.restoreButton.setOnClickListener(this);
        }
        if (functionManager.getInt("weituo_login_page_show_find_account", 0) == 10000) {
            findViewById(R.id.find_account_layout).setVisibility(View.VISIBLE);
        }
        // The first-time hide option also runs initHideCheck, which hides all four optional rows.
        // validateInputs then skips the checks for the hidden codes.
        if (functionManager.getInt("weituo_login_first_time_hide_check_layout", 0) == 10000) {
            this.hideCheckLayout = true;
            initHideCheck();
        } else {
            this.hideCheckLayout = false;
        }
        if (functionManager.getInt("weituo_login_save_account_only_succeed", 0) == 10000) {
            this.saveAccountOnlySucceed = true;
        } else {
            this.saveAccountOnlySucceed = false;
        }
        if (functionManager.getInt("weituo_first_support_multi_account", 0) == 10000) {
            this.multiAccountSupported = true;
        } else {
            this.multiAccountSupported = false;
        }
        this.firstLogin = true;
        if (functionManager.getInt("weituo_login_first_time_custom_authentic_code", 0) == 10000) {
            this.customAuthCodeFirstTime = true;
        } else {
            this.customAuthCodeFirstTime = false;
        }
        // The alternative layout (loginStyle 10000) shows the logo and type-change row and hides
        // the branch label, account list row and drop button. typeChangeLayout and
        // quitTimeoutCheck are looked up only here, so they stay null in other styles.
        if (this.loginStyle == 10000) {
            this.loginTypeRefreshLayout = (RelativeLayout) findViewById(R.id.layout_login_type_refresh);
            this.loginTypeRefreshLayout.setVisibility(View.VISIBLE);
            this.qsLogoImage = (ImageView) findViewById(R.id.qs_logo);
            this.qsNameText = (TextView) findViewById(R.id.jxms);
            this.accountLabelText = (TextView) findViewById(R.id.account_and_type);
            this.accountTypeSecondText = (TextView) findViewById(R.id.account_type_text);
            this.typeChangeLayout = (RelativeLayout) findViewById(R.id.layout_time_out_setting);
            this.typeChangeLayout.setOnClickListener(this);
            this.quitTimeoutCheck = (CheckBox) findViewById(R.id.automatic_quit_trade);
            this.quitTimeoutCheck.setOnClickListener(this);
            this.yybLabelLayout.setVisibility(View.GONE);
            this.accountListLayout.setVisibility(View.GONE);
            this.accountDropButton.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the helper listeners through clearPasswordOf, for example after a saved account is
     * picked or deleted.
     */
    private void clearPasswordInput() {
        this.passwordInput.setText("");
    }

    protected void initEvents() {
    }

    @Override
    protected void showBindPrompt() {
        // Message 1 makes MessageHandler empty the input fields.
        this.handler.sendEmptyMessage(1);
    }

    /**
     * Sets every colour and background from the current theme. onForeground calls it, so a theme
     * change made while the page was hidden shows the next time it appears.
     */
    protected void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituologin_bg_color));
        this.loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_blue_btn));
        this.contentLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gridbg));
        // the fields stay light at night, where text_dark_color (#D0D0D0) would not read; hint_color does day and night
        this.accountInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.accountInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.passwordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.passwordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.comPasswordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.comPasswordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.saveAccountSwitch.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.passwordSwitch.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.thirdPasswordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.thirdPasswordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.authCodeInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.authCodeInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.passwordSaveSwitch.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        findViewById(2131561890).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gridbg));
        this.yybSelectLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_add_button_bg));
        this.yybNameText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.yybNameText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.yybArrowImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_right));
        findViewById(2131561894).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gridbg));
        this.accountTypeLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_add_button_bg));
        this.accountTypeText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.accountTypeText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.accountTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_right));
        findViewById(2131561905).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gridbg));
        this.wordStyleLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_add_button_bg));
        this.wordStyleText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.wordStyleText.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        this.wordStyleArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_right));
        this.yzmInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.hint_color));
        this.yzmInput.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        this.yzmText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_normal_blue_color));
        this.yzmText.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayout weituoLoginLayout = (LinearLayout) findViewById(R.id.content_layout);
        ((ImageView) findViewById(R.id.logininterface_remember_account_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_operate));
        ((ImageView) findViewById(R.id.logininterface_compassword_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_delete));
        ((ImageView) findViewById(R.id.logininterface_cfmcompassword_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_edit));
        ((ImageView) findViewById(R.id.logininterface_yzm_image)).setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_info));
        int shape_line_color = ThemeManager.getColor(getContext(), R.color.shape_line_color);
        ((ImageView) findViewById(R.id.notice_line)).setBackgroundColor(shape_line_color);
        ((ImageView) findViewById(R.id.logininterface_compassword_line)).setBackgroundColor(shape_line_color);
        ((ImageView) findViewById(R.id.logininterface_cfmcompassword_line)).setBackgroundColor(shape_line_color);
        ((ImageView) findViewById(R.id.auth_line)).setBackgroundColor(shape_line_color);
        findViewById(R.id.logininterface_yzm_text_layout).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.gridbg));
        this.authCodeImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_edit));
        this.restoreButton.setTextColor(ThemeManager.getColor(getContext(), R.color.text_blue_color));
        // In the alternative layout, the checkbox follows the stored timeout. It is ticked only
        // when the stored value is exactly 180; the default of 30, or any other value, leaves it
        // unticked.
        if (this.loginStyle == 10000) {
            this.contentLayout.setBackgroundColor(getResources().getColor(R.color.bg_purple_white));
            loadQsLogo();
            if (SPConfig.getIntSPValue(getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 30) == 180) {
                this.quitTimeoutCheck.setChecked(true);
            } else {
                this.quitTimeoutCheck.setChecked(false);
            }
        }
    }

    /**
     * Looks up the logo resource for the broker's qsid from the activity config. The bitmap is
     * kept in qsLogoBitmap so that AccountOptionAdapter rows can reuse it.
     */
    private void loadQsLogo() {
        EQAppFrame sessionManager = AppEntryHolder.getEQAppFrame();
        String qsid = new HangqingConfigManager(sessionManager.getUIManager().getActivity()).getConfig("qsid");
        int qsLogoResourceId = HexinUtils.getQSLogoResourceId(getContext(), qsid);
        this.qsLogoBitmap = ThemeManager.getTransformedBitmap(getContext(), qsLogoResourceId);
        this.qsLogoImage.setImageBitmap(this.qsLogoBitmap);
    }

    /**
     * The broker name is written only when it isn't empty, so an empty config keeps the layout's
     * text. AccountOptionAdapter copies qsNameText into each saved-account row.
     */
    private void loadQsName() {
        EQAppFrame sessionManager = AppEntryHolder.getEQAppFrame();
        this.qsName = new HangqingConfigManager(sessionManager.getUIManager().getActivity()).getConfig("qs");
        if (!TextUtils.isEmpty(this.qsName)) {
            this.qsNameText.setText(this.qsName);
        }
    }

    private void setLinePosition(int position) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int lineWidth = ((int) (getResources().getDimension(R.dimen.line_width) * 4.0f)) + 10;
        int screenWidth = displayMetrics.widthPixels / 2;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lineWidth, (int) (displayMetrics.density * 5.0f));
        layoutParams.leftMargin = position * screenWidth + (screenWidth - lineWidth) / 2;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    /**
     * Every click goes through here. The saved-account data is reconciled first, then the clicked
     * view is matched against the fields in the order below. Only the login branch also needs
     * non-null user info.
     */
    protected void handleClick(View v) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // The flag reads as true when it was never stored. It is written false before
        // updateAccountsFromStore runs, so the reconciliation happens once until something stores
        // true again.
        if (SPConfig.getBooleanSPValue(getContext(), "_sp_status_qs", "_sp_account_data_had_update", true) && this.yybInfo != null) {
            SPConfig.saveBooleanSPValue(getContext(), "_sp_status_qs", "_sp_account_data_had_update", false);
            updateAccountsFromStore();
        }
        if (v == this.quickLoginButton) {
            performQuickLogin();
        } else if (v == this.yybSelectLayout) {
            // The pickers open only when they have data. A click before the branch list or fund
            // accounts have loaded does nothing.
            if (this.yybNames != null && this.yybNames.length > 0) {
                showYybSpinner();
            }
        } else if (v == this.accountTypeLayout) {
            if (this.fundAccounts != null && this.fundAccounts.length > 0) {
                showFundAccountSpinner();
            }
        } else if (v == this.authCodeText || v == this.yzmText) {
            // The two code texts are tapped to get a fresh code. getNewAuthentiCode also empties
            // what the user typed.
            getNewAuthentiCode();
        } else if (v == this.yzmRefreshImage) {
            // Replaces the picture code with the bitmap CaptchaManager currently holds. The old
            // image is cleared first.
            this.yzmRefreshImage.setImageBitmap(null);
            this.yzmRefreshImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
        } else if (v == this.accountDropButton) {
            if (this.yybNames != null && this.yybNames.length != 0) {
                showPopAccoutList();
            }
        } else if (v == this.wordStyleLayout) {
            if (this.yybNames != null && this.yybNames.length != 0) {
                showPopWordStyleList();
            }
        } else if (v == this.restoreButton) {
            String title = getContext().getString(R.string.weituo_account_restore);
            showFindAccountPage(getContext().getString(R.string.webview_tab_qs), title);
        } else if (v == this.typeChangeLayout) {
            // The fund-account dialog (type 1) needs three things: a selected saved account, that
            // account belonging to the branch now shown, and at least one saved account. Otherwise
            // the account-type dialog (type 2) opens.
            AccountInfo accountInfo = AccountInfoStore.getInstance(getContext()).getSelectedAccount();
            if (accountInfo != null && hasNoSpecialChars(accountInfo.tag) && !this.noSavedAccount) {
                showHideDialog(this.fundAccountDialogType);
            } else {
                showHideDialog(this.accountTypeDialogType);
            }
        } else if (v == this.quitTimeoutCheck) {
            // Switches the stored timeout between 180 and 30. A stored value of 180 becomes 30;
            // any other value, the default 30 included, becomes 180.
            if (SPConfig.getIntSPValue(getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 30) == 180) {
                this.quitTimeoutCheck.setChecked(false);
                SPConfig.saveIntSPValue(getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 30);
            } else {
                this.quitTimeoutCheck.setChecked(true);
                SPConfig.saveIntSPValue(getContext(), "_sp_quitweituo_timeout", "quitweituo_timeout", 180);
            }
        } else if (v == this.loginButton && userInfo != null) {
            // In the margin-trading login style, a non-empty account number is stored so it can be
            // used for a later relogin.
            if (MiddlewareProxy.getFunctionManager().getInt("is_rzrq_login_style", 0) == 10000 && this.accountInput.getText().toString() != null && !"".equals(this.accountInput.getText().toString())) {
                SPConfig.saveStringSPValue(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account", this.accountInput.getText().toString());
            }
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            // An explicit login tap turns off quick login and auto login before anything is sent.
            runtimeDataManager.setQuickLoginEnabled(false);
            runtimeDataManager.setAutoLoginEnabled(false);
            // If no phone number can be reloaded while phone verification is required, the user is
            // sent to frame 3064 and no login is attempted.
            if (!this.phoneNumManager.reload() && this.phoneVerifyMode == 10000) {
                if (this.phoneVerifyMode == 10000) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3064));
                }
            } else if (!this.countEnabled || !checkUserInfo(userInfo)) {
                if (validateInputs()) {
                    if (!this.saveAccountOnlySucceed) {
                        // When saveAccountOnlySucceed is set, saving waits for a successful reply
                        // instead of happening here.
                        saveLoginAccount();
                    }
                    loginThs(this.mAccountNatureType);
                    // The codes are regenerated after loginThs has built the request, so the
                    // request carries the code the user typed and the screen gets a new one.
                    if (this.yzmChangeMode == 0) {
                        getNewAuthentiCode();
                    }
                }
                this.firstLogin = false;
            }
            // The custom soft keyboard is closed on every login tap, whether or not a request went
            // out.
            if (this.hexinKeyboard != null) {
                this.hexinKeyboard.hideSoftKeyboard();
            }
        }
    }

    /**
     * Fixes saved accounts whose branch name no longer matches the account manager. For each
     * account, it searches every store group for an entry with the same account number but a
     * different branch name, and moves the account to the branch that carries the stored name.
     * Groups are read with get(j) for j from 0 to size-1, so only groups keyed 0..size-1 are
     * visited.
     */
    private void updateAccountsFromStore() {
        List<BaseAccount> newAccounts = WeituoAccountManager.getInstance().getAccounts();
        SparseArray<SparseArray<ArrayList<AccountInfo>>> allStoreAccounts = AccountInfoStore.getInstance(getContext()).getAccountMap();
        int accountTypeCount = allStoreAccounts.size();
        int newAccountCount = newAccounts.size();
        ArrayList<WeituoYYBInfo> yybList = this.yybInfo.getAccountList();
        int yybCount = yybList.size();
        for (int i = 0; i < newAccountCount; i++) {
            int j = 0;
            while (j < accountTypeCount) {
                SparseArray<ArrayList<AccountInfo>> storeAccounts = allStoreAccounts.get(j);
                try {
                    BaseAccount newAccount = newAccounts.get(i);
                    // Entries inside a group are keyed by the numeric account type. An account
                    // whose type is not a number makes Integer.parseInt throw
                    // NumberFormatException, which the catch below does not handle.
                    ArrayList<AccountInfo> storeAccountList = storeAccounts.get(Integer.parseInt(newAccount.getAccountType()));
                    if (storeAccountList != null && storeAccountList.size() > 0) {
                        for (AccountInfo storeAccount : storeAccountList) {
                            if (storeAccount.key.equals(newAccount.getAccount()) && !storeAccount.code.equals(newAccount.getWeituoYYBInfo().yybname)) {
                                // only a single matching branch counts, several matches are ignored
                                int sameNameIndex = -1;
                                for (int k = 0; k < yybCount; k++) {
                                    if (yybList.get(k).yybname.equals(storeAccount.code)) {
                                        if (sameNameIndex != -1) {
                                            sameNameIndex = -1;
                                            break;
                                        }
                                        sameNameIndex = k;
                                    }
                                }
                                // With branches ["A","B","A"] and a stored name "A", the second
                                // match resets the index to -1, so the account stays where it is.
                                // With only one "A", the account moves there.
                                if (sameNameIndex != -1) {
                                    WeituoYYBInfo account = yybList.get(sameNameIndex);
                                    // The account is removed before its branch info changes and
                                    // added back afterwards, so the manager never holds it under
                                    // both branches.
                                    WeituoAccountManager.getInstance().deleteAccount(newAccount, false);
                                    newAccount.setWeituoYYBInfo(account);
                                    newAccount.setQsName(account.qsname);
                                    account.addAccount(newAccount);
                                    WeituoAccountManager.getInstance().addAccount(newAccount);
                                }
                            }
                        }
                    }
                    // moves on to the next store group through the catch below
                    throw new com.evtanix.exception.Exception();
                } catch (com.evtanix.exception.Exception e) {
                    j++;
                }
            }
        }
    }

    /**
     * Opens frame 5004. The bundle keys "9" and "19" carry the two strings; the 4 in BundleParam
     * tags the value as a bundle.
     */
    private void showFindAccountPage(String title, String url) {
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 5004);
        Bundle bundle = new Bundle();
        bundle.putString("9", title);
        bundle.putString("19", url);
        actionRequest.setParam(new BundleParam(4, bundle));
        MiddlewareProxy.executorAction(actionRequest);
    }

    /**
     * Opens the branch dropdown under the branch label. It is wider than the label by twice
     * spinnerView_xMargin and shifted left by one margin, so it overhangs both sides evenly. A 600
     * px label with a 12 px margin gives a 624 px popup placed at x = -12.
     */
    private void showYybSpinner() {
        if (this.yybNames != null && this.yybNames.length > 0) {
            this.yybArrowImage.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_up));
            this.spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.view_pop_spinner, null);
            // Style 0 marks this list as branches. onItemClick(..., style) uses it to tell a
            // branch pick from a fund-account pick (style 1).
            this.spinnerView.setAdapter(this.context, this.yybNames, 0, this);
            this.dropdownPopup = new PopupWindow(this.yybLabelLayout);
            float xTrans = getResources().getDimension(R.dimen.spinnerView_xMargin);
            float yTrans = getResources().getDimension(R.dimen.spinnerView_yMargin);
            this.dropdownPopup.setWidth(this.yybLabelLayout.getWidth() + ((int) (2.0f * xTrans)));
            this.dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dropdownPopup.setBackgroundDrawable(new ColorDrawable(0));
            this.dropdownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.dropdownPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dropdownPopup.setOutsideTouchable(true);
            this.dropdownPopup.setFocusable(true);
            this.dropdownPopup.setContentView(this.spinnerView);
            this.dropdownPopup.showAsDropDown(this.yybLabelLayout, -((int) xTrans), -((int) yTrans));
            // The branch dropdown has its own dismiss listener, while the fund dropdown uses
            // onDismiss, which resets accountTypeArrow.
            this.dropdownPopup.setOnDismissListener(new YybSpinnerDismissListener(this));
        }
    }

    /**
     * Selects a branch from code. It builds a spinner that is never shown, with the same style 0
     * as the branch dropdown, and clicks the given index on it.
     */
    public void performLoginYYB(int index) {
        if (this.yybNames != null && this.yybNames.length > 0) {
            this.spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.view_pop_spinner, null);
            this.spinnerView.setAdapter(getContext(), this.yybNames, 0, this);
            this.spinnerView.performItemClick(index);
        }
    }

    /**
     * Same popup setup as showYybSpinner, but anchored under the account row with style 1.
     * onDismiss restores the arrow.
     */
    private void showFundAccountSpinner() {
        if (this.fundAccounts != null && this.fundAccounts.length > 0) {
            this.accountTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_up));
            this.spinnerView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.view_pop_spinner, null);
            this.spinnerView.setAdapter(this.context, this.fundAccounts, 1, this);
            this.dropdownPopup = new PopupWindow(this.accountListLayout);
            float xTrans = getResources().getDimension(R.dimen.spinnerView_xMargin);
            float yTrans = getResources().getDimension(R.dimen.spinnerView_yMargin);
            this.dropdownPopup.setWidth(this.accountListLayout.getWidth() + ((int) (2.0f * xTrans)));
            this.dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.dropdownPopup.setBackgroundDrawable(new ColorDrawable(0));
            this.dropdownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            this.dropdownPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.dropdownPopup.setOutsideTouchable(true);
            this.dropdownPopup.setFocusable(true);
            this.dropdownPopup.setContentView(this.spinnerView);
            this.dropdownPopup.showAsDropDown(this.accountListLayout, -((int) xTrans), -((int) yTrans));
            this.dropdownPopup.setOnDismissListener(this);
        }
    }

    /**
     * Writes the current form to AccountInfoStore. key and extra carry the account number only
     * when the save switch is on (a missing switch counts as on). brief carries the value from
     * getTradeAccount, and rank and type carry the chosen fund account and branch indexes.
     */
    public void saveLoginAccount() {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.isActive = this.saveAccountSwitch == null || this.saveAccountSwitch.isChecked();
        accountInfo.isFavorite = this.passwordSwitch.isChecked() || this.passwordSaveSwitch.isChecked();
        String key = accountInfo.isActive ? this.accountInput.getText().toString() : "";
        accountInfo.extra = key;
        accountInfo.key = key;
        accountInfo.brief = getTradeAccount();
        accountInfo.rank = this.accountIndex;
        accountInfo.type = this.yybIndex;
        // accountIndex and yybIndex must be valid indexes into their arrays; neither is
        // bounds-checked here.
        if (this.fundAccounts != null) {
            accountInfo.name = this.fundAccounts[this.accountIndex];
        }
        if (this.yybNames != null) {
            accountInfo.code = this.yybNames[this.yybIndex];
            accountInfo.tag = this.yybNames[this.yybIndex];
        }
        // Credit-branch accounts are marked locked, and their branch index is stored in a separate
        // slot from ordinary branches.
        if (isXYyyb()) {
            accountInfo.isLocked = true;
        }
        if (isXYyyb()) {
            saveXyYybIndex(this.yybIndex);
        } else {
            savePtYybIndex(this.yybIndex);
        }
        // With the save switch off, the store only forgets its selected account; no entry is
        // written or persisted.
        if (!accountInfo.isActive) {
            AccountInfoStore.getInstance(getContext()).clearSelectedAccount();
        } else {
            // Saves the entry under the branch and fund-account indexes, selects it with sub-index
            // 0, and persists the store.
            AccountInfoStore.getInstance(getContext()).saveAccount(accountInfo, this.yybIndex, this.accountIndex);
            AccountInfoStore.getInstance(getContext()).setYybIndex(this.yybIndex);
            AccountInfoStore.getInstance(getContext()).setAccountTypeIndex(this.accountIndex);
            AccountInfoStore.getInstance(getContext()).setSubIndex(0);
            AccountInfoStore.getInstance(getContext()).persist();
        }
    }

    /**
     * Picks the secret to remember with the account. The communication password comes first when
     * its switch is on. Otherwise, the yzm row is used when the remember switch is on and
     * loginType is 0. In every other case it returns "".
     */
    private String getTradeAccount() {
        if (this.passwordSwitch.isChecked()) {
            return this.comPasswordInput.getText().toString();
        }
        if (this.passwordSaveSwitch.isChecked()) {
            if (this.loginType == 0) {
                return this.yzmInput.getText().toString();
            }
            return "";
        }
        return "";
    }

    /**
     * True only when user info exists and either counting is off, or checkUserInfo fails while
     * branch names are loaded. onTouch lets a touch through only in that case.
     */
    private boolean needsAccountLogin() {
        boolean autoLoginFlag = false;
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null) {
            if (!this.countEnabled) {
                autoLoginFlag = true;
            } else if (!checkUserInfo(info) && this.yybNames != null && this.yybNames.length > 0) {
                autoLoginFlag = true;
            }
        }
        return autoLoginFlag;
    }

    @Override
    protected void loginThs(int type) {
        // Records the login event for statistics before the request is built.
        UmsStatistics.onEvent(getContext(), "200000");
        TransLoginInfo loginRequestInfo = buildLoginRequest(type);
        dispatchRequest(this.loginCallback, loginRequestInfo, 0, type);
    }

    /**
     * Builds the login request from the visible fields and stores it, with the current time, as
     * the last login data in ClientInfoProvider. The phone number is sent as "PHONE=<number>" when
     * one is known.
     */
    protected TransLoginInfo buildLoginRequest(int type) {
        String clientInfo = this.phoneNumManager.getPhoneNumber();
        if (clientInfo != null && !"".equals(clientInfo)) {
            clientInfo = "PHONE=" + clientInfo;
        }
        int tradeAccIndex = this.accountIndex;
        boolean issaveAccPsw = this.passwordSwitch.isChecked();
        String password = (this.comPasswordInput == null || this.comPasswordInput.getText() == null) ? "" : this.comPasswordInput.getText().toString();
        String yzm = (this.thirdPasswordInput == null || this.thirdPasswordInput.getText() == null) ? "" : this.thirdPasswordInput.getText().toString();
        String kind_zdy_login_sp = null;
        // Only a visible yzm row changes the request. Type 0 sends the row's text as the password
        // and marks trade-password use; types 1 and 2 send it as the code; type 3 only sets the
        // kind flag. TX-password use is cleared first, so switching types does not leave it set.
        if (this.yzmInput.getVisibility() == View.VISIBLE) {
            setUsingTXPasswdLogin(false);
            switch (this.loginType) {
                case 0:
                    password = this.yzmInput.getText().toString();
                    setUsingTXPasswdLogin(true);
                    break;
                case 1:
                    yzm = this.yzmInput.getText().toString();
                    break;
                case 2:
                    yzm = this.yzmInput.getText().toString();
                    break;
                case 3:
                    kind_zdy_login_sp = "1";
                    break;
                default:
                    break;
            }
        }
        String accountText = (this.accountInput == null || this.accountInput.getText() == null) ? "" : this.accountInput.getText().toString();
        String psw = (this.passwordInput == null || this.passwordInput.getText() == null) ? "" : this.passwordInput.getText().toString();
        // Any text in the confirm-code field sets the kind flag to "1", even when its row is
        // hidden, because hideAuthRow keeps the text.
        if (!(this.authCodeInput == null || "".equals(this.authCodeInput.getText().toString()))) {
            kind_zdy_login_sp = "1";
        }
        // Checked last, so on the first login with the custom option set, the custom kind
        // overrides every earlier value.
        if (this.firstLogin && this.customAuthCodeFirstTime) {
            kind_zdy_login_sp = getResources().getString(R.string.zdy_confirm_code);
        }
        ClientInfoProvider manager = ClientInfoProvider.getInstance(getContext());
        TransLoginInfo dataRequestInfo = buildRequest(password, this.yybIndex, tradeAccIndex, yzm, accountText, psw, type, issaveAccPsw, kind_zdy_login_sp, clientInfo);
        manager.setLastTransLoginData(dataRequestInfo);
        manager.setLastTransLoginTime(System.currentTimeMillis());
        return dataRequestInfo;
    }

    /**
     * Sends a quick-login request straight to the middleware, without validateInputs or the login
     * callback. The account and password, trimmed, must both be non-empty; otherwise an alert is
     * shown and nothing is sent.
     */
    private void performQuickLogin() {
        String account;
        String passwordText;
        String comPsw;
        String pswText = this.passwordInput.getText().toString().trim();
        String accountText2 = this.accountInput.getText().toString().trim();
        if (accountText2 == null || "".equals(accountText2) || pswText == null || "".equals(pswText)) {
            showAlert(getResources().getString(R.string.dialog_notice), getResources().getString(R.string.textview_wt_login));
            return;
        }
        ClientInfoProvider manager = ClientInfoProvider.getInstance(getContext());
        if (this.accountInput == null || this.accountInput.getText() == null) {
            account = "";
        } else {
            account = this.accountInput.getText().toString();
        }
        if (this.passwordInput == null || this.passwordInput.getText() == null) {
            passwordText = "";
        } else {
            passwordText = this.passwordInput.getText().toString();
        }
        if (this.comPasswordInput == null || this.comPasswordInput.getText() == null) {
            comPsw = "";
        } else {
            comPsw = this.comPasswordInput.getText().toString();
        }
        String thirdPsw;
        if (this.thirdPasswordInput == null || this.thirdPasswordInput.getText() == null) {
            thirdPsw = "";
        } else {
            thirdPsw = this.thirdPasswordInput.getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        // Without branch info, the error is only logged and no request is sent.
        if (this.yybInfo == null) {
            ContextInitializer.log("2.3 loginWeiTuo error weituoInfoManager is null");
        } else {
            AccountInfo accountInfo = AccountInfoStore.getInstance(getContext()).getSelectedAccount();
            if (accountInfo == null) {
                ContextInitializer.log("2.3 loginWeiTuo error yybInfo is null");
            } else {
                // Branch details of the selected saved account are joined with '#' and each
                // followed by '#', as in "b#a#l#n#". If no account is selected, the string stays
                // empty.
                builder.append(accountInfo.branch).append("#").append(accountInfo.alias).append("#").append(accountInfo.level).append("#").append(accountInfo.note).append("#");
            }
            String cliInf = this.phoneNumManager.getPhoneNumber();
            StringBuilder stringBuilder = new StringBuilder();
            if ("".equals(comPsw)) {
                stringBuilder.append(this.comPasswordInput == null ? "mEditComPassword null" : "mEditComPassword not null");
            }
            if (this.yybNames == null) {
                stringBuilder.append('\n');
                stringBuilder.append("mStrsYYB null");
            }
            if (this.accountTypeText == null) {
                stringBuilder.append('\n').append("mTextZHLX null");
            }
            if (!(cliInf == null || "".equals(cliInf))) {
                cliInf = "PHONE=" + cliInf;
            }
            String kind_zdy_login_sp = null;
            if (!(this.authCodeInput == null || "".equals(this.authCodeInput.getText().toString()))) {
                kind_zdy_login_sp = "1";
            }
            // The fields are passed as entered. The untrimmed account and password go into the
            // request even though the check above used trimmed copies.
            TransLoginInfo requestInfo = new TransLoginInfo(account, passwordText, comPsw, "" + this.yybIndex, "" + this.accountIndex, thirdPsw, builder.toString(), cliInf, false, null, false, kind_zdy_login_sp);
            byte[] buffer = TransAutoReloginManager.getInstance(getContext()).buildRequestBuffer(requestInfo.strAccount, requestInfo.strPwdJY, null, requestInfo.strYyb, requestInfo.strAccountType, null, null, "" + getInstanceid(), null, null, null, null);
            MiddlewareProxy.request(2682, 1803, 70024, buffer, 0, buffer.length, false, false, true);
        }
    }

    /**
     * Checks run in order, and the first failure shows an alert or posts a task and returns false.
     * The order is: empty account, wrong account length, empty password, the confirm code when its
     * row is shown, then the picture code for loginType 3.
     */
    protected boolean validateInputs() {
        boolean passed = false;
        if (this.accountInput != null) {
            String accountText2 = this.accountInput.getText().toString();
            if (accountText2 == null || "".equals(accountText2)) {
                showAlert(getResources().getString(R.string.dialog_notice), getResources().getString(R.string.weituo_login_alert_text_hangqing_username_empty));
                return passed;
            }
            // Example: with accountLength 8, "1234567" fails and the message is formatted with 8.
            if (this.accountLength != 0 && accountText2.length() != this.accountLength) {
                showAlert(getResources().getString(R.string.dialog_notice), String.format(getResources().getString(R.string.weituo_login_alert_text_zhanghao_length), new Object[]{Integer.valueOf(this.accountLength)}));
                return passed;
            }
        }
        if (this.passwordInput != null) {
            String pswText2 = this.passwordInput.getText().toString();
            // "".endsWith(text) is true only for an empty text, so this is an emptiness test.
            if (pswText2 == null || "".endsWith(pswText2)) {
                showAlert(getResources().getString(R.string.dialog_notice), getResources().getString(R.string.weituo_login_alert_text_hangqing_password_empty));
                return passed;
            }
        }
        if (!this.hideCheckLayout && this.authCodeInput != null && this.authCodeVisible) {
            String authCode_input = this.authCodeInput.getText().toString();
            if (authCode_input == null || "".endsWith(authCode_input)) {
                post(new EmptyAuthCodeTask(this));
                return passed;
            }
            if (!authCode_input.equals(this.authCodeText.getText().toString())) {
                post(new AuthCodeMismatchTask(this));
                return passed;
            }
        }
        // Picks the check for type 3. 10000 compares the input with CaptchaManager's code, 0
        // compares it with the text code on screen, and any other value accepts any non-empty
        // input.
        int codeJudge = MiddlewareProxy.getFunctionManager().getInt("pic_yzm_isneed", 0);
        if (!this.hideCheckLayout && this.yzmInput != null && this.loginType == 3) {
            String yzmText = this.yzmInput.getText().toString();
            if (yzmText == null || "".endsWith(yzmText)) {
                post(new EmptyYzmTask(this));
                return passed;
            }
            if (!yzmText.equals(CaptchaManager.getInstance().getCode()) && codeJudge == 10000) {
                post(new YzmErrorTask(this));
                return passed;
            }
            if (!yzmText.equals(this.yzmText.getText().toString()) && codeJudge == 0) {
                post(new YzmMismatchTask(this));
                return passed;
            }
        }
        return true;
    }

    /**
     * Stores the save-account choice. Turning it off also turns off and disables the
     * remember-password switch, so a password is never remembered without its account.
     */
    @Override
    public void onChanged(HXSwitchButton switchButton, boolean checkState) {
        if (this.saveAccountSwitch == switchButton) {
            SPConfig.saveBooleanSPValue(getContext(), "sp_wt_save_account", "sp_wt_save_account_key", checkState);
            if (checkState) {
                this.passwordSwitch.setEnabled(true);
            } else {
                this.passwordSwitch.setChecked(false);
                this.passwordSwitch.setEnabled(false);
            }
        }
    }

    /**
     * Drops focus from every input and switch. All fields except yzmInput are used without a null
     * check, so initViews must already have run.
     */
    protected void enterMainFrame() {
        this.loginButton.clearFocus();
        this.accountInput.clearFocus();
        this.saveAccountSwitch.clearFocus();
        this.passwordInput.clearFocus();
        this.comPasswordInput.clearFocus();
        this.thirdPasswordInput.clearFocus();
        this.passwordSwitch.clearFocus();
        this.passwordSaveSwitch.clearFocus();
        this.yybSelectLayout.clearFocus();
        this.accountTypeText.clearFocus();
        this.authCodeInput.clearFocus();
        if (this.yzmInput != null) {
            this.yzmInput.clearFocus();
        }
    }

    @Override
    public void onPageFinishInflate() {
        if (this.jumpAppView != null) {
            this.jumpAppView.onPageFinishInflate();
        }
    }

    public int OnNotifyProcess(String url) {
        return 0;
    }

    /**
     * Cleans up when the page goes to the background. It detaches the login task, wipes the typed
     * secrets, stops the verification executor, closes popups and the keyboard, and forgets
     * pending jumps. The pending callback is kept only while loginPending is set, so that a
     * deferred login can still use it.
     */
    @Override
    public void onBackground() {
        WeituoLoginManager.getInstance().setCurrentTask((LoginClient) null);
        enterMainFrame();
        removePassText();
        this.pendingAccount = null;
        if (this.verifyExecutor != null && !this.verifyExecutor.isShutdown()) {
            this.verifyExecutor.shutdownNow();
            this.verifyExecutor = null;
        }
        removePopAccoutList();
        onDismiss();
        if (this.hexinKeyboard != null) {
            this.hexinKeyboard.hideSoftKeyboard();
            // The keyboard is dropped as well as hidden, so initKeyboard builds a new one on the
            // next foreground.
            this.hexinKeyboard = null;
        }
        this.directGotoFrameId = 0;
        this.pendingAction = null;
        RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
        if (manager != null) {
            manager.setWeiTuoJumpPageAction((EQAction) null);
        }
        if (!this.loginPending) {
            this.pendingLoginCallback = null;
        }
    }

    /**
     * Empties the password and yzm fields. The communication password stays when its remember
     * switch is on, because it was filled from the saved account.
     */
    public void removePassText() {
        if (this.passwordInput != null && this.passwordInput.getText() != null && this.passwordInput.getText().toString().length() > 0) {
            this.passwordInput.setText("");
        }
        if (this.yzmInput != null && this.yzmInput.getText() != null && this.yzmInput.getText().toString().length() > 0) {
            this.yzmInput.setText("");
        }
        if (this.comPasswordInput != null && !this.passwordSwitch.isChecked() && this.comPasswordInput.getText() != null && this.comPasswordInput.getText().toString().length() > 0) {
            this.comPasswordInput.setText("");
        }
    }

    /**
     * The order matters here: the flags are reset first, then the account name and base state are
     * restored, then the phone check may redirect, and only after that are the codes, theme and
     * keyboard rebuilt.
     */
    @Override
    public void onForeground() {
        // With closable market login on, a closed market-login state is consumed once: the flag is
        // cleared and tempAllowed is set for this showing.
        if (MiddlewareProxy.getFunctionManager().getInt("is_hq_login_closeable", 0) == 10000) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (runtimeDataManager.isHqLoginClosed()) {
                runtimeDataManager.setHqLoginClosed(false);
                this.tempAllowed = true;
            } else {
                this.tempAllowed = false;
            }
        }
        this.userInfoRequested = false;
        this.pendingYybSwitch = true;
        this.refreshCount = 0;
        fillAccountName();
        resetState();
        enterMainFrame();
        if (!this.phoneNumManager.reload() && this.phoneVerifyMode == 10000) {
            gotoVerifyPhoneNum();
        }
        getNewAuthentiCode();
        applyTheme();
        if (this.jumpAppView != null) {
            this.jumpAppView.onForeground();
        }
        // The save switch is restored from preferences. When nothing is stored, the resource
        // default user_auto_login_default_reverse applies.
        this.saveAccountSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), "sp_wt_save_account", "sp_wt_save_account_key", getResources().getBoolean(R.bool.user_auto_login_default_reverse)));
        if (this.hexinKeyboard != null) {
            this.hexinKeyboard.hideSoftKeyboard();
        }
        initKeyboard();
        if (this.loginStyle == 10000) {
            loadQsName();
            if (AccountInfoStore.getInstance(getContext()).getSelectedAccount() != null) {
                this.noSavedAccount = false;
            } else {
                this.noSavedAccount = true;
            }
        }
    }

    /**
     * Final cleanup. It clears the three switches, releases the instance id so it can be handed
     * out again, stops the executor and drops the pending callback.
     */
    @Override
    public void onRemove() {
        if (this.saveAccountSwitch != null) {
            this.saveAccountSwitch.clear();
        }
        if (this.passwordSwitch != null) {
            this.passwordSwitch.clear();
        }
        if (this.passwordSaveSwitch != null) {
            this.passwordSaveSwitch.clear();
        }
        if (this.jumpAppView != null) {
            this.jumpAppView.onRemove();
        }
        InstanceIdManager.releaseInstanceId(this);
        if (this.verifyExecutor != null && !this.verifyExecutor.isShutdown()) {
            this.verifyExecutor.shutdownNow();
            this.verifyExecutor = null;
        }
        this.pendingLoginCallback = null;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
        if (this.hexinKeyboard != null) {
            this.hexinKeyboard.hideSoftKeyboard();
        }
    }

    @Override
    public void unlock() {
    }

    /**
     * Takes a jump target or a middleware payload. Type 5 gives a frame id and type 53 gives a
     * goto action; any other type is dispatched on the value's class. directGotoFrameId is reset
     * to 0 first, so an earlier target never leaks into a new parameter.
     */
    @Override
    public void parseRuntimeParam(EQParam profile) {
        if (profile != null) {
            this.directGotoFrameId = 0;
            int type = profile.getValueType();
            if (type == 5) {
                this.directGotoFrameId = ((Integer) profile.getValue()).intValue();
            } else if (type == 53) {
                this.pendingAction = (EQGotoFrameAction) profile.getValue();
            } else {
                Object value = profile.getValue();
                if (value instanceof StuffTextStruct) {
                    // Text id 3000 shows the retry toast for 4000 ms.
                    if (((StuffTextStruct) value).getId() == 3000) {
                        ToastWindow.makeToast(this.context, getContext().getResources().getString(R.string.user_login_retry), 4000, 1).show();
                    }
                } else if (value instanceof StuffResourceStruct) {
                    handleStructQuery((StuffResourceStruct) value);
                } else if (value instanceof Integer) {
                    // The integer 2021 marks the trade data for reload.
                    if (((Integer) value).intValue() == 2021) {
                        MiddlewareProxy.getmRuntimeDataManager().setIswtReload(true);
                    }
                } else if (value instanceof WeituoLoginManager.LoginCallback) {
                    this.pendingLoginCallback = (WeituoLoginManager.LoginCallback) value;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Each message is handled here first, then forwarded to the login task currently registered
     * with WeituoLoginManager, if there is one.
     */
    @Override
    public void receive(StuffBaseStruct msg) {
        if (msg instanceof StuffCtrlStruct) {
            handleAccountInfo((StuffCtrlStruct) msg);
        } else if (msg instanceof StuffResourceStruct) {
            handleStructQuery((StuffResourceStruct) msg);
        }
        if (WeituoLoginManager.getInstance().getCurrentTask() != null) {
            WeituoLoginManager.getInstance().getCurrentTask().receive(msg);
        }
    }

    /**
     * Reads wt_login_word_type as a decimal string. The first digit is skipped and digits 1 to 4
     * map to rows in applyWordType. Example: 10110 hides row 1, shows rows 2 and 3 and hides row
     * 4. The default 0 becomes "0", so the loop never runs and the rows stay as inflated.
     */
    public void showAccountTypes() {
        String yzmWordType = String.valueOf(MiddlewareProxy.getFunctionManager().getInt("wt_login_word_type", 0));
        // every digit after the first switches one input row on (1) or off
        int i = 1;
        while (i < yzmWordType.length()) {
            String tem = yzmWordType.substring(i, i + 1);
            try {
                applyWordType(i, Integer.parseInt(tem));
                i++;
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Uses the fixed pattern "10000" through the same loop, so all four optional rows are hidden.
     */
    protected void initHideCheck() {
        int i = 1;
        while (i < "10000".length()) {
            String tem = "10000".substring(i, i + 1);
            try {
                applyWordType(i, Integer.parseInt(tem));
                i++;
                continue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        }
    }

    /**
     * Position 1 toggles the row holding comPasswordInput, 2 the row holding thirdPasswordInput, 3
     * the confirm-code row and 4 the yzm row. A digit of 1 shows the row and any other digit hides
     * it. Positions above 4 are ignored.
     */
    private void applyWordType(int position, int value) {
        switch (position) {
            case 1:
                if (value == 1) {
                    showPasswordRow();
                    break;
                }
                hidePasswordRow();
                break;
            case 2:
                if (value == 1) {
                    showComPasswordRow();
                    break;
                }
                hideComPasswordRow();
                break;
            case 3:
                if (value == 1) {
                    showAuthRow();
                    break;
                }
                hideAuthRow();
                break;
            case 4:
                if (value == 1) {
                    showYzmType();
                    break;
                }
                hideYzmRow();
                break;
            default:
                break;
        }
    }

    /**
     * Fields are offered in this order. The first visible one gets the DONE action with a custom
     * action label, and the others get NEXT.
     */
    private void setEditTextImeOptions() {
        setEditTextIMEOption(this.yzmInput);
        setEditTextIMEOption(this.authCodeInput);
        setEditTextIMEOption(this.thirdPasswordInput);
        setEditTextIMEOption(this.comPasswordInput);
        setEditTextIMEOption(this.passwordInput);
    }

    private void setEditTextIMEOption(EditText editTextView) {
        if (editTextView.getVisibility() == View.VISIBLE) {
            editTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            if (!this.imeActionSet) {
                editTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editTextView.setImeActionLabel("\u767b\u5f55", EditorInfo.IME_ACTION_DONE);
                this.imeActionSet = true;
            }
        }
    }

    /**
     * Builds a new soft keyboard unless the current one is showing. All six inputs are registered
     * with type 7, and only the account field allows long key presses. Registering the keyboard
     * with the current page is done last, after every field is attached.
     */
    protected void initKeyboard() {
        if (this.hexinKeyboard == null || !this.hexinKeyboard.isSoftKeyboardShowing()) {
            this.hexinKeyboard = new HexinCommonSoftKeyboard(this.context);
            LoginScrollListener scrollListener = new LoginScrollListener(this);
            this.hexinKeyboard.registeOnKeyboardListener(scrollListener);
            WeituoLoginImeActionListener imeActionListener2 = new WeituoLoginImeActionListener(this);
            this.hexinKeyboard.registeHexinEditAndSoftKeyboardListener(imeActionListener2);
            HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.accountInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(true);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.comPasswordInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(false);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.thirdPasswordInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(false);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.passwordInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(false);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.yzmInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(false);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(this.authCodeInput, 7);
            keyboardField.setmIsKeyLongClickAviliable(false);
            this.hexinKeyboard.registeEditToKeyboard(keyboardField);
            MiddlewareProxy.registeHexinKeyboardToCurrentPage(this.hexinKeyboard);
        }
    }

    /**
     * Stretches the scroll view's content below the keyboard. When last is false, it sets the
     * bottom to displace if displace is positive and returns 0. When last is true, it adds
     * displace to the current bottom and returns the old bottom. Example: bottom 800 and displace
     * 300 gives 1100 and returns 800. Older API levels use layout() instead of setBottom.
     */
    private int adjustScroll(int displace, boolean last) {
        int newLayoutBottom = 0;
        View innerView = this.scrollView.getChildAt(0);
        if (innerView != null) {
            if (!last) {
                if (displace > 0) {
                    if (Build.VERSION.SDK_INT < 14) {
                        innerView.layout(innerView.getLeft(), innerView.getTop(), innerView.getRight(), displace);
                    } else {
                        innerView.setBottom(displace);
                    }
                }
            } else {
                newLayoutBottom = innerView.getBottom();
                if (displace >= 0) {
                    if (Build.VERSION.SDK_INT < 14) {
                        innerView.layout(innerView.getLeft(), innerView.getTop(), innerView.getRight(), newLayoutBottom + displace);
                    } else {
                        innerView.setBottom(newLayoutBottom + displace);
                    }
                }
            }
        }
        return newLayoutBottom;
    }

    @Override
    public IBinder getApplicationWindowToken() {
        return super.getApplicationWindowToken();
    }

    /**
     * Regenerates the confirm code and, when both yzm views exist, the text picture code, and
     * empties what was typed into them. Called on foreground, on code taps, and after a login.
     */
    public void getNewAuthentiCode() {
        this.authCodeText.setText(generateAuthCode());
        this.authCodeInput.setText("");
        if (this.yzmInput != null && this.yzmText != null) {
            this.yzmText.setText(generateAuthCode());
            this.yzmInput.setText("");
        }
    }

    /**
     * nextInt(9999) gives 0 to 9998, padded to four digits, so 42 becomes "0042". In debug mode
     * the code is always "0000".
     */
    private String generateAuthCode() {
        String authCode_str = String.format("%04d", new Object[]{Integer.valueOf(new Random().nextInt(9999))});
        if (MiddlewareProxy.getDebugMode()) {
            return "0000";
        }
        return authCode_str;
    }

    /**
     * Each view changes only when its visibility differs, so calling this repeatedly causes no
     * layout work.
     */
    private void showPasswordRow() {
        LinearLayout passwordRow = (LinearLayout) findViewById(R.id.logininterface_password_linearlayout);
        if (passwordRow.getVisibility() == View.GONE) {
            passwordRow.setVisibility(View.VISIBLE);
        }
        if (this.comPasswordInput.getVisibility() == View.GONE) {
            this.comPasswordInput.setVisibility(View.VISIBLE);
        }
        View comPasswordLine = findViewById(R.id.logininterface_compassword_line);
        if (comPasswordLine.getVisibility() == View.GONE) {
            comPasswordLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text is emptied first, because buildLoginRequest reads comPasswordInput even when its
     * row is hidden.
     */
    private void hidePasswordRow() {
        this.comPasswordInput.setText("");
        LinearLayout passwordRow = (LinearLayout) findViewById(R.id.logininterface_password_linearlayout);
        if (passwordRow.getVisibility() == View.VISIBLE) {
            passwordRow.setVisibility(View.GONE);
        }
        if (this.comPasswordInput.getVisibility() == View.VISIBLE) {
            this.comPasswordInput.setVisibility(View.GONE);
        }
        View comPasswordLine = findViewById(R.id.logininterface_compassword_line);
        if (comPasswordLine.getVisibility() == View.VISIBLE) {
            comPasswordLine.setVisibility(View.GONE);
        }
    }

    private void showComPasswordRow() {
        LinearLayout comPasswordRow = (LinearLayout) findViewById(R.id.cfm_password_linearlayout);
        if (comPasswordRow.getVisibility() == View.GONE) {
            comPasswordRow.setVisibility(View.VISIBLE);
        }
        if (this.thirdPasswordInput.getVisibility() == View.GONE) {
            this.thirdPasswordInput.setVisibility(View.VISIBLE);
        }
        View cfmComPasswordLine = findViewById(R.id.logininterface_cfmcompassword_line);
        if (cfmComPasswordLine.getVisibility() == View.GONE) {
            cfmComPasswordLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * As with hidePasswordRow, the third password is emptied because buildLoginRequest reads it
     * regardless of visibility.
     */
    private void hideComPasswordRow() {
        this.thirdPasswordInput.setText("");
        LinearLayout comPasswordRow = (LinearLayout) findViewById(R.id.cfm_password_linearlayout);
        if (comPasswordRow.getVisibility() == View.VISIBLE) {
            comPasswordRow.setVisibility(View.GONE);
        }
        if (this.thirdPasswordInput.getVisibility() == View.VISIBLE) {
            this.thirdPasswordInput.setVisibility(View.GONE);
        }
        View cfmComPasswordLine = findViewById(R.id.logininterface_cfmcompassword_line);
        if (cfmComPasswordLine.getVisibility() == View.VISIBLE) {
            cfmComPasswordLine.setVisibility(View.GONE);
        }
    }

    /**
     * The typed code is kept, but clearing authCodeVisible stops validateInputs from checking it.
     */
    private void hideAuthRow() {
        LinearLayout authCodeRow = (LinearLayout) findViewById(R.id.logininterface_cfmyzm_linearlayout);
        if (authCodeRow.getVisibility() == View.VISIBLE) {
            authCodeRow.setVisibility(View.GONE);
        }
        if (this.authCodeInput.getVisibility() == View.VISIBLE) {
            this.authCodeInput.setVisibility(View.GONE);
        }
        View authLine = findViewById(R.id.auth_line);
        if (authLine.getVisibility() == View.VISIBLE) {
            authLine.setVisibility(View.GONE);
        }
        this.authCodeVisible = false;
    }

    /**
     * A new code is generated before the row counts as visible, so validation never compares
     * against an empty code.
     */
    private void showAuthRow() {
        LinearLayout authCodeRow = (LinearLayout) findViewById(R.id.logininterface_cfmyzm_linearlayout);
        if (authCodeRow.getVisibility() == View.GONE) {
            authCodeRow.setVisibility(View.VISIBLE);
        }
        if (this.authCodeInput.getVisibility() == View.GONE) {
            this.authCodeInput.setVisibility(View.VISIBLE);
        }
        View authLine = findViewById(R.id.auth_line);
        if (authLine.getVisibility() == View.GONE) {
            authLine.setVisibility(View.VISIBLE);
        }
        getNewAuthentiCode();
        this.authCodeVisible = true;
    }

    /**
     * Only yzmRow is null-checked. Once yzmInput is gone, buildLoginRequest and selectLoginType
     * skip their yzm handling.
     */
    private void hideYzmRow() {
        LinearLayout yzmRow = (LinearLayout) findViewById(R.id.weituo_yzm_lineararlayout);
        if (yzmRow != null) {
            yzmRow.setVisibility(View.GONE);
        }
        if (this.yzmInput.getVisibility() == View.VISIBLE) {
            this.yzmInput.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the first password type from the resources and shows its name. With an empty
     * array nothing changes.
     */
    private void showYzmType() {
        if (this.passwordTypeValues.length > 0) {
            selectLoginType(this.passwordTypeValues[0]);
            this.wordStyleText.setText(this.passwordTypeNames[0]);
        }
    }

    /**
     * The quick-login button is shown only for type 2. While the yzm row is hidden, the change is
     * posted as an UpdateLoginTypeTask. While it is visible, the hint, the icon, the code views
     * and the remember switch are set for the type, and the typed text is emptied.
     */
    private void selectLoginType(int type) {
        if (type == 2) {
            this.quickLoginButton.setVisibility(View.VISIBLE);
        } else {
            this.quickLoginButton.setVisibility(View.GONE);
        }
        if (this.yzmInput.getVisibility() == View.GONE) {
            post(new UpdateLoginTypeTask(this, type));
        }
        if (this.yzmInput.getVisibility() == View.VISIBLE) {
            String textString = null;
            if (type == 0) {
                this.iconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_edit);
                textString = getResources().getString(R.string.weituo_login_textview_text_jiaoyi_pass);
                this.yzmText.setVisibility(View.GONE);
                this.yzmRefreshImage.setVisibility(View.GONE);
                this.passwordSaveSwitch.setVisibility(View.VISIBLE);
                this.loginType = 0;
                // Type 0 is the only type whose value can be remembered, so the saved value is
                // refilled here.
                fillSavedAccount();
            } else if (type == 1) {
                this.iconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_info);
                textString = getResources().getString(R.string.weituo_login_textview_text_jiaoyi_yzm);
                this.yzmText.setVisibility(View.GONE);
                this.yzmRefreshImage.setVisibility(View.GONE);
                this.passwordSaveSwitch.setVisibility(View.GONE);
                this.loginType = 1;
            } else if (type == 2) {
                this.iconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_info);
                textString = getResources().getString(R.string.weituo_login_textview_text_sms_yzm);
                this.yzmText.setVisibility(View.GONE);
                this.yzmRefreshImage.setVisibility(View.GONE);
                this.passwordSaveSwitch.setVisibility(View.GONE);
                this.loginType = 2;
            } else if (type == 3) {
                this.iconRes = ThemeManager.getDrawableRes(getContext(), R.drawable.listview_selector_edit);
                textString = getResources().getString(R.string.weituo_login_textview_text_pic_yzm);
                this.passwordSaveSwitch.setVisibility(View.GONE);
                // The picture code uses the captcha image when pic_yzm_isneed is 10000; otherwise
                // it shows a generated four-digit text code.
                if (MiddlewareProxy.getFunctionManager().getInt("pic_yzm_isneed", 0) == 10000) {
                    this.yzmRefreshImage.setVisibility(View.VISIBLE);
                    this.yzmRefreshImage.setImageBitmap(null);
                    this.yzmRefreshImage.setImageBitmap(CaptchaManager.getInstance().getBitmap());
                } else {
                    this.yzmText.setVisibility(View.VISIBLE);
                    this.yzmText.setText(generateAuthCode());
                }
                this.loginType = 3;
            }
            if (textString != null) {
                this.yzmInput.setText("");
                this.yzmInput.setHint(textString);
            }
            if (this.iconRes != -1) {
                this.authCodeImage.setImageResource(this.iconRes);
            }
        }
    }

    /**
     * Refills the yzm field only when the selected saved account belongs to the branch shown. It
     * gets the remembered value when the account was saved with a remembered password, and is
     * emptied otherwise.
     */
    private void fillSavedAccount() {
        AccountInfoStore accountManager = AccountInfoStore.getInstance(getContext());
        AccountInfo info = accountManager.getSelectedAccount();
        if (info != null && hasNoSpecialChars(info.tag)) {
            if (info.isFavorite) {
                this.yzmInput.setText(info.brief);
            } else {
                this.yzmInput.setText("");
            }
        }
    }

    /**
     * Queues a SelfListSyncTask on the shared timer after delay milliseconds.
     */
    protected void scheduleSelfListSync(long delay) {
        appNetTimer.schedule(new SelfListSyncTask(this), delay);
    }

    /**
     * Posted through View.post, so callers on other threads can show a dialog safely on the UI
     * thread.
     */
    public void showDialog(CharSequence title, CharSequence content) {
        post(new WeituoLoginMessageDialogTask(this, title, content));
    }

    private boolean needShowClearingTip() {
        return MiddlewareProxy.getFunctionManager().getInt("wt_clearing_tip_onece", 0) != 10000 || Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())) > SPConfig.getIntSPValue(getContext(), "_sp_config_transaction", "last_clearing_tip_date", 0);
    }

    private void markClearingTipShown() {
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        SPConfig.saveIntSPValue(getContext(), "_sp_config_transaction", "last_clearing_tip_date", today);
    }

    /**
     * Builds one display name per branch. An empty broker name gives the branch name. A broker
     * name equal to the branch name, or a getzb of "1", gives the broker name. A branch name
     * containing the broker name gets '-' inserted after it, so "AB" with "ABX" gives "AB-X".
     * Otherwise it is broker + "-" + the branch name without '-' or '_', so "AB" with "X_Y" gives
     * "AB-XY".
     */
    @Override
    protected void refreshYybList() {
        ArrayList<WeituoYYBInfo> yybList = this.yybInfo.getAccountList();
        int arrayOffset = yybList.size();
        if (arrayOffset > 0) {
            String[] brokers = new String[arrayOffset];
            for (int i = 0; i < arrayOffset; i++) {
                WeituoYYBInfo broker = yybList.get(i);
                String accountNumber = broker.qsname;
                String displayName = broker.yybname;
                if (accountNumber == null || accountNumber.length() <= 0) {
                    brokers[i] = displayName;
                } else if (accountNumber.equals(displayName) || (broker.getzb != null && broker.getzb.equals("1"))) {
                    brokers[i] = accountNumber;
                } else if (displayName.indexOf(accountNumber) >= 0) {
                    int idx = displayName.indexOf(accountNumber);
                    StringBuilder sb = new StringBuilder(displayName).insert(idx + accountNumber.length(), '-');
                    brokers[i] = sb.toString();
                } else {
                    brokers[i] = accountNumber + "-" + Pattern.compile("[-_]").matcher(displayName).replaceAll("").trim();
                }
            }
            // Requests data for the current branch index, then posts the names. Nothing is sent
            // when the list is empty.
            MiddlewareProxy.request(2602, 1803, getInstanceid(), "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + this.yybInfo.getCurrentAccountIndex() + "\r\nreqctrl=4483");
            applyYybNames(brokers, this.yybInfo.getCurrentAccountIndex());
        }
    }

    /**
     * Names are applied on the UI thread through UpdateAccountListTask. A null array is ignored
     * and doesn't count as a refresh.
     */
    @Override
    protected void applyYybNames(String[] names, int index) {
        if (names != null) {
            this.refreshCount++;
            post(new UpdateAccountListTask(this, names, index));
        }
    }

    public void onFrameIdle() {
    }

    /**
     * A null array is ignored; otherwise ShowAccountsTask fills the fund-account list on the UI
     * thread.
     */
    private void showAccountListDialog(String[] names, int index) {
        if (names != null) {
            post(new ShowAccountsTask(this, names, index));
        }
    }

    /**
     * A parsed branch entry is applied on the UI thread through ApplyYybTask. A null entry is
     * ignored.
     */
    @Override
    protected void applyParsedYyb(AbstractWeituoLogin.YybEntry info, int accountType) {
        if (info != null) {
            post(new ApplyYybTask(this, info, accountType));
        }
    }

    @Override
    protected boolean isYybSelectable() {
        return false;
    }

    /**
     * After the base class switches to the credit branch, the state listener is told, with the
     * current account number.
     */
    @Override
    protected void gotoXyYyb(String yybName) {
        super.gotoXyYyb(yybName);
        if (this.loginStateListener != null) {
            String yybCode = this.accountInput.getText().toString();
            this.loginStateListener.onStateChanged(yybCode, null, true);
        }
    }

    /**
     * A type 1 resource reports the current account number to the state listener. Every response
     * is then handled by the base class, whose result is returned.
     */
    @Override
    public boolean handleStructQuery(StuffResourceStruct response) {
        switch (response.getType()) {
            case 1:
                if (this.loginStateListener != null) {
                    String accountName = this.accountInput.getText().toString();
                    this.loginStateListener.onStateChanged(accountName, null, true);
                }
                break;
            default:
                break;
        }
        return super.handleStructQuery(response);
    }

    /**
     * Refills the form from the selected saved account when it belongs to the branch shown and was
     * saved as active. Otherwise it empties the secrets and resets the switches. Both paths run
     * only when the branch and account-type texts exist, and both empty the third password.
     */
    private void refreshAccountInfo() {
        String yybText;
        String accountType = null;
        if (this.yybNameText != null) {
            yybText = this.yybNameText.getText().toString();
        } else {
            yybText = null;
        }
        if (this.accountTypeText != null) {
            accountType = this.accountTypeText.getText().toString();
            if (this.loginStyle == 10000) {
                this.accountTypeSecondText.setText(accountType);
            }
        }
        if (yybText != null && accountType != null) {
            AccountInfoStore accountManager = AccountInfoStore.getInstance(getContext());
            AccountInfo info = accountManager.getSelectedAccount();
            if (info != null && hasNoSpecialChars(info.tag) && info.isActive) {
                this.accountInput.setText(info.extra);
                this.saveAccountSwitch.setChecked(info.isActive);
                this.comPasswordInput.setText(info.brief);
                this.passwordSwitch.setChecked(info.isFavorite);
                // The remembered value goes into the yzm row only for type 0; the switch follows
                // isFavorite.
                if (this.yzmInput.getVisibility() == View.VISIBLE && this.loginType == 0) {
                    this.passwordSaveSwitch.setChecked(info.isFavorite);
                    this.yzmInput.setText(info.isFavorite ? info.brief : "");
                }
                // In the alternative layout, the label shows "name:account" for a saved account.
                // With no saved account, it shows the type label and hint view, and the account
                // number is emptied.
                if (this.loginStyle == 10000) {
                    if (this.noSavedAccount) {
                        this.accountInput.setText("");
                        this.accountTypeSecondText.setVisibility(View.VISIBLE);
                        this.hintView.setVisibility(View.VISIBLE);
                        this.accountLabelText.setText("\u8d26\u6237\u7c7b\u578b:");
                    } else {
                        this.accountTypeSecondText.setVisibility(View.GONE);
                        this.hintView.setVisibility(View.GONE);
                        this.selectedAccount = info.extra;
                        this.accountLabelText.setText(info.name + ":" + this.selectedAccount);
                    }
                }
            } else {
                this.accountInput.setText("");
                this.passwordInput.setText("");
                this.comPasswordInput.setText("");
                this.saveAccountSwitch.setChecked(SPConfig.getBooleanSPValue(getContext(), "sp_wt_save_account", "sp_wt_save_account_key", getResources().getBoolean(R.bool.user_auto_login_default_reverse)));
                this.passwordSwitch.setChecked(false);
                this.passwordSaveSwitch.setChecked(false);
                if (this.yzmInput.getVisibility() == View.VISIBLE && this.loginType == 0) {
                    this.yzmInput.setText("");
                }
                if (this.loginStyle == 10000) {
                    this.hintView.setVisibility(View.VISIBLE);
                }
            }
            this.thirdPasswordInput.setText("");
        }
    }

    /**
     * True only when yybName equals the branch text now shown; yybName must not be null.
     */
    protected boolean hasNoSpecialChars(String yybName) {
        String selectedYyb = this.yybNameText.getText().toString();
        return selectedYyb != null && yybName.equals(selectedYyb);
    }

    /**
     * Allocates an id from InstanceIdManager on every call and returns -1 when the queue is full.
     * Requests sent with -1 therefore carry no valid id.
     */
    @Override
    public int getInstanceid() {
        try {
            return InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    @Override
    public void request() {
        requestWeituoConfig();
        checkBindPhone();
    }

    /**
     * Empties the branch list and the fund-account list, then sends handler message 1 to empty
     * every input.
     */
    @Override
    protected void onNeedLogin() {
        applyYybNames(new String[0], 0);
        showAccountListDialog(new String[0], 0);
        this.handler.sendEmptyMessage(1);
    }

    /**
     * On ACTION_DOWN only. Touching the background or a picker hides the keyboard. Touching an
     * input, a picker or the login button loads the config while fundAccounts is null. Once it is
     * loaded, the touch is consumed (true), so the view never gets it, unless needsAccountLogin
     * allows it. When defaultOn is off, each such touch also counts an attempt.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean intercepted = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((view == this.scrollView || view == this.accountTypeLayout || view == this.yybSelectLayout || view == this.wordStyleLayout) && this.hexinKeyboard != null) {
                this.hexinKeyboard.hideSoftKeyboard();
            }
            if (view == this.accountInput || view == this.comPasswordInput || view == this.passwordInput || view == this.thirdPasswordInput || view == this.yybSelectLayout || view == this.accountTypeLayout || view == this.loginButton) {
                if (this.fundAccounts == null) {
                    request();
                } else {
                    if (!this.defaultOn) {
                        this.loginAttempts++;
                    }
                    if (!needsAccountLogin()) {
                        intercepted = true;
                    }
                }
            }
        }
        return intercepted;
    }

    /**
     * Moves focus to the next visible row in the order password, communication password, third
     * password, yzm, confirm code. From the last field shown, it runs the login click and returns
     * false. Any other view returns true without doing anything.
     */
    public boolean handleOnImeActionEvent(int actionId, View editTextView) {
        LinearLayout passwordLayout = (LinearLayout) findViewById(R.id.logininterface_password_linearlayout);
        LinearLayout cfmPasswordLayout = (LinearLayout) findViewById(R.id.cfm_password_linearlayout);
        LinearLayout yzmLinearlayout = (LinearLayout) findViewById(R.id.weituo_yzm_lineararlayout);
        LinearLayout authCodeLayout = (LinearLayout) findViewById(R.id.logininterface_cfmyzm_linearlayout);
        if (editTextView == this.accountInput) {
            this.passwordInput.requestFocus();
            return true;
        } else if (editTextView == this.passwordInput) {
            if (passwordLayout.getVisibility() == View.VISIBLE) {
                this.comPasswordInput.requestFocus();
                return true;
            } else if (cfmPasswordLayout.getVisibility() == View.VISIBLE) {
                this.thirdPasswordInput.requestFocus();
                return true;
            } else if (yzmLinearlayout.getVisibility() == View.VISIBLE) {
                this.yzmInput.requestFocus();
                return true;
            } else if (authCodeLayout.getVisibility() == View.VISIBLE) {
                this.authCodeInput.requestFocus();
                return true;
            } else {
                handleClick(this.loginButton);
                return false;
            }
        } else if (editTextView == this.comPasswordInput) {
            if (cfmPasswordLayout.getVisibility() == View.VISIBLE) {
                this.thirdPasswordInput.requestFocus();
                return true;
            } else if (yzmLinearlayout.getVisibility() == View.VISIBLE) {
                this.yzmInput.requestFocus();
                return true;
            } else if (authCodeLayout.getVisibility() == View.VISIBLE) {
                this.authCodeInput.requestFocus();
                return true;
            } else {
                handleClick(this.loginButton);
                return false;
            }
        } else if (editTextView == this.thirdPasswordInput) {
            if (yzmLinearlayout.getVisibility() == View.VISIBLE) {
                this.yzmInput.requestFocus();
                return true;
            } else if (authCodeLayout.getVisibility() == View.VISIBLE) {
                this.authCodeInput.requestFocus();
                return true;
            } else {
                handleClick(this.loginButton);
                return false;
            }
        } else if (editTextView == this.yzmInput) {
            if (authCodeLayout.getVisibility() == View.VISIBLE) {
                this.authCodeInput.requestFocus();
                return true;
            }
            handleClick(this.loginButton);
            return false;
        } else if (editTextView != this.authCodeInput) {
            return true;
        } else {
            handleClick(this.loginButton);
            return false;
        }
    }

    /**
     * Detects the soft keyboard from layout height. The first bottom seen is kept as the base.
     * Later, a drop below the previous height while the layout is flagged hidden sends message 0
     * and hides jumpAppView; a return to the base height sends message 1 and shows it again.
     * Example: base 1600, keyboard opens at 900, 1600 > 900, so message 0. The adjusted bottom is
     * what gets passed on to super.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int i = bottom;
        if (this.baseLayoutHeight == 0) {
            this.baseLayoutHeight = i;
        }
        if (lastLayoutHeight != 0) {
            if (adjustForKeyboard) {
                i -= MiddlewareProxy.getUiManager().getActivity().getResources().getDimensionPixelSize(R.dimen.theme_variable_content_height_offset);
            }
            if (lastLayoutHeight > i && this.layoutHidden) {
                this.keyboardHandler.sendEmptyMessage(0);
                if (this.jumpAppView != null) {
                    this.jumpAppView.setVisibility(View.INVISIBLE);
                }
            } else if (i == this.baseLayoutHeight && !this.layoutHidden) {
                this.keyboardHandler.sendEmptyMessage(1);
                if (this.jumpAppView != null && this.jumpAppView.getChildCount() > 0) {
                    this.jumpAppView.setVisibility(View.VISIBLE);
                }
            }
        }
        lastLayoutHeight = i;
        super.onLayout(changed, left, top, right, i);
    }

    /**
     * Handles picks from the custom dropdowns. Style 1 is a fund-account pick; any other style is
     * a branch pick. Both empty the password so it is never sent with another account.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id, int style) {
        if (this.dropdownPopup != null) {
            this.dropdownPopup.dismiss();
        }
        if (style == 1) {
            saveAccountTypeIndex(position);
            this.passwordInput.setText("");
            showAccountListDialog(this.fundAccounts, position);
        } else {
            // A branch pick from a real list drops any account callback and listener held by the
            // runtime data manager.
            if (adapterView != null) {
                RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
                manager.setAccountCallback(null);
                manager.setAccountListener(null);
            }
            this.passwordInput.setText("");
            saveYybIndex(position);
            // Requests the new branch's data, unless needReloadFlag skipped it once. The flag is
            // then restored, and the form is refilled for the new branch.
            if (this.needReloadFlag && this.yybNames.length > 0) {
                MiddlewareProxy.request(2602, 1803, getInstanceid(), "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + position + "\r\nreqctrl=4483");
            }
            this.needReloadFlag = true;
            applyYybNames(this.yybNames, position);
            refreshAccountInfo();
            if (this.hexinKeyboard != null) {
                this.hexinKeyboard.hideSoftKeyboard();
            }
        }
    }

    /**
     * Only the account-type arrow is reset here, because the branch dropdown restores its own
     * arrow through YybSpinnerDismissListener.
     */
    @Override
    public void onDismiss() {
        if (this.spinnerView != null) {
            this.spinnerView.clearData();
            this.spinnerView = null;
        }
        this.accountTypeArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_right));
    }

    /**
     * When logged in, the title bar gets a right-hand button to switch trading accounts, no left
     * button, and a plain text title. Otherwise it uses the trading tab bar, with the left button
     * only while loginPending.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig;
        if (HexinApplication.getInstance().isLoggedIn()) {
            pageViewConfig = new TitleBarStruct();
            pageViewConfig.setRightView(TitleBarViewFactory.createTitleView(getContext(), getResources().getString(R.string.choose_other_weituo), 1, new WeituoLoginTitleClickListener(this)));
            View view = TitleBarViewFactory.createTextView(getContext(), getResources().getString(R.string.main_title) + "\u59d4\u6258\u4ea4\u6613");
            if (HexinApplication.getInstance().isLoggedIn()) {
                pageViewConfig.setTitleBarLeftVisible(false);
            }
            pageViewConfig.setMiddleView(view);
            return pageViewConfig;
        }
        pageViewConfig = TradeModeTabs.getInstance().createTabView(0, 0);
        if (this.loginPending) {
            pageViewConfig.setTitleBarLeftVisible(true);
        }
        pageViewConfig.setTitle("\u59d4\u6258\u767b\u5f55");
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        if (this.loginPending) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /**
     * The theme listener is added on foreground and removed on remove, so notifyThemeChanged
     * reaches only pages that are attached.
     */
    @Override
    public void onComponentContainerForeground() {
        ThemeManager.addThemeChangeListener(this);
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
        ThemeManager.removeThemeChangeListener(this);
    }

    /**
     * Shows the logged-in user's name. Names starting with "mx_" are replaced by the phone number,
     * or by the nickname when no phone number is set. getUserName must not return null. An empty
     * result is not sent.
     */
    protected void fillAccountName() {
        String accountName;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            accountName = userInfo.getUserName();
            if (accountName.indexOf("mx_") == 0) {
                accountName = userInfo.getPhoneNum();
                if (accountName == null || "".equals(accountName)) {
                    accountName = userInfo.getNickName();
                }
            }
            if (accountName != null && !"".equals(accountName)) {
                setAccountTextView(accountName);
            }
        }
    }

    /**
     * The name travels as message 2, with the name as obj, through the page handler.
     */
    private void setAccountTextView(String accountName) {
        Message message = new Message();
        message.what = 2;
        message.obj = accountName;
        this.handler.sendMessage(message);
    }

    /**
     * Stops any earlier verification executor, then runs VerifyDelayTask on a new single-thread
     * scheduler after verifyDelay (one second with the defaults).
     */
    public void gotoVerifyPhoneNum() {
        if (this.verifyExecutor != null) {
            try {
                this.verifyExecutor.shutdownNow();
                throw new com.evtanix.exception.Exception();
            } catch (com.evtanix.exception.Exception e) {
            }
        }
        this.verifyExecutor = Executors.newSingleThreadScheduledExecutor();
        this.verifyExecutor.schedule(new VerifyDelayTask(this), this.verifyDelay, this.verifyDelayUnit);
    }

    /**
     * Handles rows of the dialog opened by showHideDialog. Mode 2 sets the fund account type,
     * empties the password and reloads the list. Mode 1 fills in the chosen saved account and its
     * "name:account" label. The dialog is closed in both cases.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.dialogAdapter.mode == 2) {
            this.accountTypeSecondText.setText(this.fundAccounts[position]);
            saveAccountTypeIndex(position);
            this.passwordInput.setText("");
            showAccountListDialog(this.fundAccounts, position);
        } else if (this.dialogAdapter.mode == 1) {
            this.hintView.setVisibility(View.GONE);
            AccountInfo accountInfo = (AccountInfo) adapterView.getAdapter().getItem(position);
            this.selectedAccount = accountInfo.extra;
            this.accountInput.setText(this.selectedAccount);
            String label = accountInfo.name + ":" + this.selectedAccount;
            this.accountLabelText.setText(label);
            this.accountTypeSecondText.setVisibility(View.GONE);
        }
        if (this.wordStyleDialog != null) {
            this.wordStyleDialog.dismiss();
        }
    }

    /**
     * Sends the typed code with a tag chosen by loginType: DN for 1, SMC for 2 and HEXIN for 0.
     * Type 3 with a code sends nothing. An empty code sends both values blank.
     */
    private void sendAccountVerifyRequest() {
        String code = this.yzmInput.getText().toString().trim();
        if (code != null && !"".equals(code)) {
            if (this.loginType == 1) {
                MiddlewareProxy.request(2602, 20309, getInstanceid(), "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + code + "\nctrlid_1=36782\nctrlvalue_1=DN");
            } else if (this.loginType == 2) {
                MiddlewareProxy.request(2602, 20309, getInstanceid(), "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + code + "\nctrlid_1=36782\nctrlvalue_1=SMC");
            } else if (this.loginType == 0) {
                MiddlewareProxy.request(2602, 20309, getInstanceid(), "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=" + code + "\nctrlid_1=36782\nctrlvalue_1=HEXIN");
            }
        } else {
            MiddlewareProxy.request(2602, 20309, getInstanceid(), "ctrlcount=2\nctrlid_0=36781\nctrlvalue_0=\nctrlid_1=36782\nctrlvalue_1=");
        }
    }

    /**
     * Only the three switches redraw here; the other colours are applied by applyTheme on the next
     * foreground.
     */
    @Override
    public void notifyThemeChanged() {
        this.saveAccountSwitch.initTheme();
        this.passwordSwitch.initTheme();
        this.passwordSaveSwitch.initTheme();
    }

    /**
     * Builds the list and popup on first use; afterwards each call toggles the popup. The list's
     * colours are set again on every call, so a theme change since the last call is applied. The
     * popup width is taken from typeSelectLayout when the popup is first created.
     */
    public void showPopWordStyleList() {
        if (this.wordStyleListView == null) {
            this.wordStyleAdapter = new WordStyleAdapter();
            this.wordStyleListView = new ListView(this.context);
            this.wordStyleListView.setDividerHeight(1);
            this.wordStyleListView.setCacheColorHint(getResources().getColor(R.color.transparent));
            this.wordStyleListView.setFooterDividersEnabled(true);
            this.wordStyleListView.setAdapter(this.wordStyleAdapter);
        }
        this.wordStyleListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_listview_bg_color));
        this.wordStyleListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.shape_line_color)));
        this.wordStyleListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.transaction_listview_selector));
        if (this.wordStylePopup == null) {
            this.wordStylePopup = new PopupWindow(this.wordStyleListView, this.typeSelectLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            this.wordStylePopup.setFocusable(true);
            this.wordStylePopup.setBackgroundDrawable(new ColorDrawable());
            this.wordStylePopup.setOnDismissListener(new WordStyleDismissListener(this));
        }
        if (this.wordStylePopup.isShowing()) {
            this.wordStylePopup.dismiss();
        } else if (!this.wordStylePopup.isShowing()) {
            this.wordStyleArrow.setImageResource(ThemeManager.getDrawableRes(getContext(), R.drawable.flat_arrow_up));
            this.wordStylePopup.showAsDropDown(this.typeSelectLayout);
        }
    }

    /**
     * Same lazy setup as the password-type popup. The width is the account field plus the drop
     * button when there is one. Before each showing, the adapter reloads its accounts from the
     * store.
     */
    public void showPopAccoutList() {
        if (this.accountPopup == null) {
            this.accountAdapter = new AccountAdapter();
            this.accountListView = new ListView(this.context);
            this.accountListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_listview_bg_color));
            this.accountListView.setCacheColorHint(getResources().getColor(R.color.transparent));
            this.accountListView.setFooterDividersEnabled(true);
            this.accountListView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.shape_line_color)));
            this.accountListView.setDividerHeight(1);
            this.accountListView.setSelector(ThemeManager.getDrawableRes(getContext(), R.drawable.gridview_buy_sale_listview_selector));
            this.accountPopup = new PopupWindow(this.accountListView, this.accountDropButton != null ? this.accountInput.getWidth() + this.accountDropButton.getWidth() : this.accountInput.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            this.accountListView.setAdapter(this.accountAdapter);
            this.accountPopup.setFocusable(true);
            this.accountPopup.setBackgroundDrawable(new BitmapDrawable());
            this.accountPopup.setOnDismissListener(new AccountPopupDismissListener(this));
        }
        this.accountListView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_listview_bg_color));
        if (this.accountPopup.isShowing()) {
            this.accountPopup.dismiss();
        } else if (!this.accountPopup.isShowing()) {
            this.accountAdapter.notifyDataSetChanged();
            this.accountPopup.showAsDropDown(this.accountInput);
        }
    }

    /**
     * The store is persisted before the popup closes, so edits made from the list (such as
     * deletes) are written out.
     */
    public void removePopAccoutList() {
        if (this.accountPopup != null && this.accountPopup.isShowing()) {
            AccountInfoStore.getInstance(getContext()).persist();
            this.accountPopup.dismiss();
        }
    }

    /**
     * Asks before deleting the saved account at selectedAccount. The view with id
     * dialog_right_button is the delete button and gets DeleteAccountConfirmListener; the other
     * one cancels. Both listeners receive the dialog so they can close it.
     */
    private void showDeleteAccountDialog(int selectedAccount) {
        String cacel = getResources().getString(R.string.cancel_button);
        String delete = getResources().getString(R.string.delete_account);
        int text_light_color = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int shape_line_color = ThemeManager.getColor(getContext(), R.color.shape_line_color);
        int text_dark_color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int text_blue_color = ThemeManager.getColor(getContext(), R.color.text_blue_color);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_stockinfo, null);
        view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_dialog_biaoti_bg));
        Dialog dialog = new Dialog(getContext(), R.style.FullHeightDialog);
        view.findViewById(R.id.dialog_text_message).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_view_message).setVisibility(View.GONE);
        TextView tv = (TextView) view.findViewById(R.id.dialog_text_title);
        tv.setTextColor(text_light_color);
        tv.setText("\n\u786e\u8ba4\u8981\u5220\u9664\u8be5\u8d26\u53f7\uff1f\n");
        tv.setGravity(Gravity.CENTER);
        Button leftBtn = (Button) view.findViewById(R.id.dialog_right_button);
        Button rightBtn = (Button) view.findViewById(R.id.dialog_left_button);
        rightBtn.setText(cacel);
        leftBtn.setText(delete);
        leftBtn.setTextColor(text_dark_color);
        rightBtn.setTextColor(text_blue_color);
        view.findViewById(R.id.dialog_button_view2).setBackgroundColor(shape_line_color);
        view.findViewById(R.id.dialog_button_view).setBackgroundColor(shape_line_color);
        leftBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_dialog_left_button_bg));
        rightBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.new_dialog_left_button_bg));
        leftBtn.setOnClickListener(new DeleteAccountConfirmListener(this, dialog, selectedAccount));
        rightBtn.setOnClickListener(new WeituoLoginDialogDismissListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Does nothing while the runtime data manager is missing.
     */
    private void setUsingTXPasswdLogin(boolean valiable) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setUsingTXPasswd(valiable);
        }
    }

    /**
     * Opens a full-width list dialog and keeps it in wordStyleDialog, so onItemClick and
     * showAccountTypeDialog can close it. Type 1 lists saved accounts with a choose button, and
     * first requests branch data when either list is empty. Type 2 lists fund account types. The
     * adapter mode equals type.
     */
    private void showHideDialog(int type) {
        this.wordStyleDialog = new Dialog(getContext(), R.style.FullHeightDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_account_type_select, null);
        view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.weituologin_bg_color));
        TextView chooseBtn = (TextView) view.findViewById(R.id.dialog_fund);
        chooseBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.text_blue_color));
        TextView dialogTextView = (TextView) view.findViewById(R.id.dialog_text_message);
        dialogTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
        view.findViewById(R.id.layout_circle).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.shape_line_color));
        if (type == 1) {
            dialogTextView.setText("\u8d44\u91d1\u8d26\u6237");
            chooseBtn.setVisibility(View.VISIBLE);
            if (this.yybNames == null || this.fundAccounts == null || this.yybNames.length == 0 || this.fundAccounts.length == 0) {
                MiddlewareProxy.request(2602, 1803, getInstanceid(), "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + this.yybIndex + "\r\nreqctrl=4483");
            }
            chooseBtn.setOnClickListener(new FundAccountClickListener(this));
        } else if (type == 2) {
            dialogTextView.setText("\u5e10\u53f7\u7c7b\u578b");
            chooseBtn.setVisibility(View.GONE);
        }
        ListView dialogList = (ListView) view.findViewById(R.id.dialog_list_account);
        this.dialogAdapter = new AccountOptionAdapter(type);
        dialogList.setAdapter(this.dialogAdapter);
        dialogList.setOnItemClickListener(this);
        Window window = this.wordStyleDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.wordStyleDialog.getWindow().setAttributes(lp);
        this.wordStyleDialog.setContentView(view);
        this.wordStyleDialog.show();
        this.wordStyleDialog.setCancelable(true);
        this.wordStyleDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Rows for showHideDialog. Mode 1 shows saved accounts with the broker logo and name and a
     * check on selectedAccount. Mode 2 shows the page's current fund account types. Any other mode
     * has no rows.
     */
    public class AccountOptionAdapter extends BaseAdapter {
        /**
         * A snapshot of the saved accounts taken when the adapter is built. Unlike AccountAdapter,
         * it isn't reloaded, so a new dialog is needed to see changes.
         */
        ArrayList<AccountInfo> accounts = AccountInfoStore.getInstance(WeituoLogin.this.getContext()).getAccounts(WeituoLogin.this.isXYyyb(), WeituoLogin.this.yybEqualsFlag);
        private LayoutInflater inflater = LayoutInflater.from(WeituoLogin.this.context);
        private int mode;

        public AccountOptionAdapter(int mode) {
            this.mode = mode;
        }

        @Override
        public int getCount() {
            int i = 0;
            if (this.mode == 1) {
                if (this.accounts != null) {
                    i = this.accounts.size();
                }
            } else if (this.mode == 2 && WeituoLogin.this.fundAccounts != null) {
                i = WeituoLogin.this.fundAccounts.length;
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            // Mode 1 returns an AccountInfo and mode 2 a String. The dialog's onItemClick casts
            // the item for mode 1 only.
            return this.mode == 1 ? this.accounts.get(position) : this.mode == 2 ? WeituoLogin.this.fundAccounts[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            // The row layout is fixed by the mode when it is inflated. That is safe because each
            // adapter keeps one mode.
            if (convertView == null) {
                holder = new OptionViewHolder();
                convertView = this.inflater.inflate(R.layout.view_pop_spinner_item_fund, null);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.fund_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_text);
                holder.titleText.setTextColor(ThemeManager.getColor(WeituoLogin.this.getContext(), R.color.text_light_color));
                holder.iconImage = (ImageView) convertView.findViewById(R.id.qs_logo);
                holder.subText = (TextView) convertView.findViewById(R.id.jxms);
                holder.remarkText = (TextView) convertView.findViewById(2131564908);
                holder.subText.setTextColor(ThemeManager.getColor(WeituoLogin.this.getContext(), R.color.text_light_color));
                holder.remarkText.setTextColor(ThemeManager.getColor(WeituoLogin.this.getContext(), 2131493912));
                if (this.mode == 2) {
                    holder.container.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.VISIBLE);
                } else if (this.mode == 1) {
                    holder.titleText.setVisibility(View.GONE);
                    holder.container.setVisibility(View.VISIBLE);
                }
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_check);
                convertView.setTag(holder);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            if (this.mode == 2) {
                holder.titleText.setText(WeituoLogin.this.fundAccounts[position].trim());
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else if (this.mode == 1) {
                holder.iconImage.setImageBitmap(WeituoLogin.this.qsLogoBitmap);
                if (WeituoLogin.this.qsNameText != null) {
                    holder.subText.setText(WeituoLogin.this.qsNameText.getText().toString());
                }
                holder.remarkText.setText(this.accounts.get(position).name + this.accounts.get(position).key);
                // The check mark is shown only on the row whose account number equals
                // selectedAccount.
                if (WeituoLogin.this.selectedAccount != null && WeituoLogin.this.selectedAccount.equals(this.accounts.get(position).key)) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class OptionViewHolder {
            RelativeLayout container;
            TextView titleText;
            ImageView checkIcon;
            ImageView iconImage;
            TextView subText;
            TextView remarkText;
        }
    }

    /**
     * Rows of the password-type popup, in resource order. Each row's touch listener carries its
     * position and text, so the chosen type can be applied.
     */
    public class WordStyleAdapter extends BaseAdapter {
        public final WeituoLogin login = WeituoLogin.this;
        private LayoutInflater inflater;

        public WordStyleAdapter() {
            this.inflater = LayoutInflater.from(WeituoLogin.this.context);
        }

        @Override
        public int getCount() {
            return WeituoLogin.this.passwordTypeNames == null ? 0 : WeituoLogin.this.passwordTypeNames.length;
        }

        @Override
        public Object getItem(int position) {
            return WeituoLogin.this.passwordTypeNames == null ? null : WeituoLogin.this.passwordTypeNames[position];
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Reloads the names from resources before notifying, so a locale or resource change is
         * picked up.
         */
        @Override
        public void notifyDataSetChanged() {
            WeituoLogin.this.passwordTypeNames = WeituoLogin.this.getContext().getResources().getStringArray(R.array.password_type_names);
            super.notifyDataSetChanged();
        }

        /**
         * Hidden check and arrow icons are set once at inflation. Colour and touch listener are
         * set on every bind, because rows are reused for other positions.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String text = WeituoLogin.this.passwordTypeNames[position];
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.view_pop_spinner_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.item_text);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_check);
                holder.checkIcon.setVisibility(View.GONE);
                holder.arrowIcon = (ImageView) convertView.findViewById(2131559354);
                holder.arrowIcon.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.textView.setTextColor(ThemeManager.getColor(WeituoLogin.this.getContext(), R.color.text_light_color));
            holder.textView.setText(text);
            holder.textView.setOnTouchListener(new LoginTabTouchListener(this, position, text));
            return convertView;
        }

        class ViewHolder {
            public ImageView checkIcon;
            public TextView textView;
            public ImageView arrowIcon;
        }
    }

    /**
     * Rows of the saved-account popup: the account number, with a delete icon whose tag holds the
     * row position.
     */
    public class AccountAdapter extends BaseAdapter {
        public final WeituoLogin login = WeituoLogin.this;
        ArrayList<AccountInfo> accounts = AccountInfoStore.getInstance(WeituoLogin.this.getContext()).getAccounts(WeituoLogin.this.isXYyyb(), WeituoLogin.this.yybEqualsFlag);
        private LayoutInflater inflater = LayoutInflater.from(WeituoLogin.this.context);

        @Override
        public int getCount() {
            return this.accounts == null ? 0 : this.accounts.size();
        }

        @Override
        public Object getItem(int index) {
            return this.accounts == null ? null : this.accounts.get(index);
        }

        @Override
        public long getItemId(int index) {
            return 0L;
        }

        /**
         * Reloads the accounts from the store before notifying, so deletes and new saves appear in
         * the popup.
         */
        @Override
        public void notifyDataSetChanged() {
            this.accounts = AccountInfoStore.getInstance(WeituoLogin.this.getContext()).getAccounts(WeituoLogin.this.isXYyyb(), WeituoLogin.this.yybEqualsFlag);
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountInfo account = this.accounts.get(position);
            AccountViewHolder holder;
            if (convertView == null) {
                holder = new AccountViewHolder();
                convertView = this.inflater.inflate(R.layout.view_account_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.account_name);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.btn_account_delete);
                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }
            convertView.setBackgroundColor(ThemeManager.getColor(WeituoLogin.this.getContext(), R.color.view_accountdelete_bg));
            holder.nameText.setTextColor(ThemeManager.getColor(WeituoLogin.this.getContext(), R.color.text_light_color));
            holder.nameText.setText(account.key);
            // Listeners are created on every bind, so a reused row always acts on the account it
            // currently shows.
            holder.nameText.setOnTouchListener(new LoginAccountTouchListener(this, account));
            holder.deleteIcon.setTag(Integer.valueOf(position));
            holder.deleteIcon.setOnClickListener(new LoginAccountClickListener(this, account));
            return convertView;
        }

        class AccountViewHolder {
            public ImageView deleteIcon;
            public TextView nameText;
        }
    }

    /**
     * Runs input changes on the thread of the page's handler. 1 empties every input, 5 switches to
     * the branch index in arg1 and refills the form, 6 reloads the config, and 7 sends the code
     * check.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WeituoLogin.this.accountInput.setText("");
                    WeituoLogin.this.comPasswordInput.setText("");
                    WeituoLogin.this.thirdPasswordInput.setText("");
                    WeituoLogin.this.passwordInput.setText("");
                    if (WeituoLogin.this.yzmInput != null) {
                        WeituoLogin.this.yzmInput.setText("");
                    }
                    break;
                case 5:
                    WeituoLogin.this.passwordInput.setText("");
                    // Like a branch pick, but the request is always sent, and yybIndex is not
                    // changed here.
                    MiddlewareProxy.request(2602, 1803, WeituoLogin.this.getInstanceid(), "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + msg.arg1 + "\r\nreqctrl=4483");
                    WeituoLogin.this.applyYybNames(WeituoLogin.this.yybNames, msg.arg1);
                    WeituoLogin.this.refreshAccountInfo();
                    break;
                case 6:
                    WeituoLogin.this.request();
                    break;
                case 7:
                    WeituoLogin.this.sendAccountVerifyRequest();
                    break;
                default:
                    break;
            }
        }
    }

    // ---- Members the Zheshang login page (WeituoLoginForZs) reads from its base ----

    /**
     * true while an account check waits for its query_account reply; no class in the code sends
     * such a check or sets it, so it stays false
     */
    protected boolean mCheckAccount = false;
    /** after the next login open the personal centre (2702) once; nothing in the code sets it, so it stays false */
    protected boolean gotogrzx = false;

    /**
     * Stops the login box's own login timer. The login timeout of this class is kept by the
     * current LoginClient of WeituoLoginManager, which cancels it when the reply arrives, so the
     * page has no timer of its own to stop.
     */
    protected void stopWtlTimerTask() {
    }

    /**
     * Asked for when an account check answers that the user has no account (only while
     * mCheckAccount is set). The request that opens a simulated account is not in the code, so
     * nothing is sent.
     */
    protected void requestOpenMoniAccount() {
    }

    /**
     * 绑定手机号的对话框（page_bind_mobile），title为其标题
     */
    public void createBindMobileDialog(final String title) {
        // Posted, so the dialog is built on the UI thread even when the caller runs elsewhere.
        post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = new Dialog(getContext(), R.style.JiaoYiDialog);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.page_bind_mobile, null);
                view.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
                TextView titleView = (TextView) view.findViewById(R.id.title);
                titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
                titleView.setText(title);
                dialog.setContentView(view);
                // The view gets its own dialog so that it can close the dialog itself; other view
                // types only show it.
                if (view instanceof BindMobile) {
                    ((BindMobile) view).setDialog(dialog);
                }
                dialog.show();
            }
        });
    }
}
