/*
 * Runs the weituo login screen as an abstract view. It builds login requests, passes them to
 * WeituoLoginManager and handles the middleware replies. handleTextStruct branches on frame id and
 * message id, handleStructQuery handles login results and XML page data, and handleAccountInfo
 * reads branch lists, codes, account nature and flags from control fields. When a login succeeds,
 * it sets the login flags in RuntimeDataManager and moves on through gotoMainFrame or gotoXyYyb.
 * Alerts, toasts and dialogs are posted to the view as runnables. Subclasses provide the views and
 * branch-list display through the abstract hooks, and the chosen indices are kept in one
 * preference file.
 */
package com.evtanix.android.weituo.component;

import unnamed.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.WeiTuoCalculateUtil;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import com.evtanix.android.WeituoNewUtil;
import unnamed.TextStyleHelper;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import unnamed.OnLoginStateChangedListener;
import unnamed.YybHelper;
import unnamed.RiskManager;
import unnamed.ClientInfoProvider;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import unnamed.ExecuteActionRunnable;
import unnamed.ShowMessageRunnable;
import unnamed.ShowAnnouncementRunnable;
import unnamed.GoWeituoHostDialogRunnable;
import unnamed.ShowReserveInfoRunnable;
import unnamed.LoginStatusTask;
import unnamed.HdInfoLoginStatusTask;
import unnamed.IpoRemindManager;
import unnamed.WeiTuoSupportConfig;
import unnamed.ToggleState;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountListListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.WeituoLoginManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.WeituoYybManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import unnamed.AccountUtil;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.config.SPConfig;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import unnamed.LogUtils;
import unnamed.PageData;
import unnamed.UmsStatistics;
import unnamed.PhoneResponseData;
import com.evtanix.util.config.SPConfig;

public abstract class AbstractWeituoLogin extends RelativeLayout implements AccountListListener, IpoRemindManager.IpoRemindListener {
    private static final String WEITUO_LOGIN_INDEX = "weituo_login_index";
    private static final String WT_YYB_INDEX_KEY = "_key_wt_yyb_index";
    public static boolean jumpToMyTradeCaptialPage = false;
    protected BaseAccount account;
    private final String label;
    /**
     * Filled by handleAccountInfo from control 36657, one trimmed entry per line, and copied into
     * RuntimeDataManager as the yyb id list.
     */
    public String[] codes;
    public Context context;
    /**
     * When false, checkBindPhone neither counts attempts nor checks the phone; it goes straight to
     * postLoginCheck.
     */
    protected boolean countEnabled;
    public int directGotoFrameId;
    /**
     * Only read and written through the static accessors below.
     */
    private boolean checkEnabled = true;
    protected boolean defaultOn = true;
    protected NetWorkClinet requestQueue;
    /**
     * Starts true. A successful type-1 login result in handleStructQuery sets it false, and the
     * next resetState then only flips it back without clearing login state.
     */
    protected boolean skipRefresh;
    /**
     * Lets a temporary user reach postLoginCheck on every attempt in checkBindPhone instead of
     * being sent to the user-info page on odd attempts.
     */
    protected boolean tempAllowed;
    public String title;
    public long timestamp;
    /**
     * Set to 1 for a normal account and 2 when the nature control says so. isXYyyb,
     * handleAccountInfo and the 3053 branch of handleTextStruct branch on it.
     */
    public int mAccountNatureType = 1;
    protected Handler handler;
    protected String qsid;
    public String[] yybNames = null;
    protected boolean loginPending = false;
    protected OnLoginStateChangedListener loginStateListener = null;
    protected boolean initialized = false;
    /**
     * When true, message 3053 for a nature-2 account does not open the login dialog again.
     */
    public boolean loginRequested = false;
    protected boolean accountChanged = false;
    private IpoRemindManager ipoRemind = null;
    /**
     * handleStructQuery, handleAccountInfo and the four-argument dispatchRequest use it without a
     * null check, so it must be set before those replies arrive.
     */
    public WeituoYybManager yybInfo = null;
    /**
     * One-shot: handleAccountInfo clears it when it sends handler message 5 for a changed branch
     * index.
     */
    protected boolean pendingYybSwitch = false;
    /**
     * Keeps checkUserInfo, handleTextStruct and checkBindPhone from opening the user-info activity
     * more than once.
     */
    protected boolean userInfoRequested = false;
    /**
     * Passed to the host frame as parameter 53 by gotoMainFrame when no direct frame id is set.
     */
    protected EQGotoFrameAction pendingAction = null;
    /**
     * Incremented by each counted checkBindPhone call; its parity decides what a temporary user
     * gets.
     */
    protected int loginAttempts = 0;

    /**
     * Parallel arrays built by parseYybList: names[i] and prefixes[i] come from the same input
     * line.
     */
    public static class YybEntry {
        public String[] names;
        public String[] prefixes;

        protected YybEntry() {
        }
    }

    // Accessors used by the helper runnables posted from this view
    public static Dialog createLoginDialog(AbstractWeituoLogin login, Context context) {
        return login.buildDialog(context);
    }

    public static void openMainFrame(AbstractWeituoLogin login) {
        login.enterMainFrame();
    }

    public static boolean checkAccountChars(AbstractWeituoLogin login, String account) {
        return login.hasNoSpecialChars(account);
    }

    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setCheckEnabled(AbstractWeituoLogin login, boolean enabled) {
        login.checkEnabled = enabled;
        return enabled;
    }

    public static boolean isCheckEnabled(AbstractWeituoLogin login) {
        return login.checkEnabled;
    }

    /**
     * Called from handleAccountInfo with the parsed 36610 list and the index chosen there from the
     * reply, the yybInfo selection or the stored account-type index.
     */
    protected abstract void applyParsedYyb(YybEntry yybEntry, int i);

    /**
     * Called with the lines of control 36609 and that control's type byte read as 0–255.
     */
    protected abstract void applyYybNames(String[] strArr, int i);

    protected abstract void initViews();

    protected abstract boolean isYybSelectable();

    protected abstract void loginThs(int i);

    /**
     * Called after a wlh_query_yyb result has been stored and saved in yybInfo.
     */
    protected abstract void refreshYybList();

    /**
     * Shown by checkBindPhone just before it asks the server whether the user name has a bound
     * phone.
     */
    protected abstract void showBindPrompt();

    public AbstractWeituoLogin(Context context) {
        this(context, null);
    }

    /**
     * skipRefresh starts true, so the first resetState really clears the login state unless a
     * login result arrives first.
     */
    public AbstractWeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.label = "公告";
        this.timestamp = 0L;
        this.skipRefresh = true;
        this.tempAllowed = false;
        this.userInfoRequested = false;
        this.directGotoFrameId = 0;
        this.countEnabled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.context = getContext();
        initViews();
        WeiTuoSupportConfig config = AccountManager.getInstance().getCache();
        if (config != null) {
            config.loadSupportConfig();
        }
    }

    /**
     * A null account leaves mAccountNatureType unchanged.
     */
    public void setCurrentAccount(BaseAccount account) {
        this.account = account;
        if (this.account != null) {
            this.mAccountNatureType = this.account.getAccountNatureType();
        }
    }

    /**
     * Returns true when login should not go on yet. That is the case for a missing or temporary
     * user, where only the first call opens the user-info activity, or when there is no stored
     * phone and the user name is not a mobile number. It returns false only when a phone is known.
     */
    protected boolean checkUserInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.isTemporary()) {
            if (this.userInfoRequested) {
                return true;
            }
            this.userInfoRequested = true;
            EQGotoActivityAction at = new EQGotoActivityAction(1, 0, false);
            MiddlewareProxy.executorAction(at);
            return true;
        } else if ((userInfo.getPhoneNum() == null || userInfo.getPhoneNum().length() == 0) && !HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the branch info yields no yyb string, so callers must handle null. Action
     * and wtid are turned into decimal strings, so action 1 and wtid 12 become "1" and "12".
     */
    protected TransLoginInfo buildRequest(String url, int action, int wtid, String stock, String password, String validate, int directRequestId, boolean isSimulation, String dialogText, String dialogId) {
        WeituoYYBInfo ta = getHandleWeituoYYBInfo();
        String yyb = TransLoginInfo.buildLoginYYBInfo(ta);
        if (yyb == null || "".equals(yyb)) {
            return null;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            // Any stored moni account is cleared before every new request, even though the request
            // may later fail.
            runtimeDataManager.setMoniAccount((MoniAccount) null);
        }
        String sAction = action + "";
        String sWtid = wtid + "";
        boolean isMoni = this.account != null && this.account.isSynccc();
        TransLoginInfo info = new TransLoginInfo(password, validate, url, sAction, sWtid, stock, yyb, null, isSimulation, "1", isMoni);
        info.directRequestId = directRequestId;
        info.dialogText = dialogText;
        info.dialogId = dialogId;
        return info;
    }

    /**
     * Sends with the branch info given by the caller instead of the current yybInfo account.
     */
    protected void dispatchRequest(WeituoLoginManager.LoginCallback callback, TransLoginInfo at, int version, int qsidType, WeituoYYBInfo ta) {
        WeituoLoginManager.getInstance().loginWeiTuo(callback, at, version, qsidType, ta);
    }

    /**
     * A null request, as buildRequest returns when no yyb string can be built, is dropped without
     * sending.
     */
    protected void dispatchRequest(WeituoLoginManager.LoginCallback callback, TransLoginInfo at, int version, int qsidType) {
        if (at != null) {
            WeituoLoginManager.getInstance().loginWeiTuo(callback, at, version, qsidType, this.yybInfo.getCurrentAccount());
        }
    }

    /**
     * Prefers the current account in yybInfo; it falls back to the account's own branch info, then
     * null.
     */
    protected WeituoYYBInfo getHandleWeituoYYBInfo() {
        if (this.yybInfo != null) {
            return this.yybInfo.getCurrentAccount();
        }
        if (this.account != null) {
            return this.account.getWeituoYYBInfo();
        }
        return null;
    }

    /**
     * Returns false when it has shown an alert in the outer branch for ids 3051, 3052, 3115 or the
     * catch-all, and true otherwise. Only the true path logs the speed record.
     */
    public boolean handleTextStruct(StuffTextStruct error) {
        String title;
        int qsId = error.getId();
        // An empty caption is replaced by a fixed default, so title is never empty below.
        if (error.getCaption() == null || "".equals(error.getCaption())) {
            title = "提示";
        } else {
            title = error.getCaption();
        }
        String message = error.getContent();
        LogUtils.logError("AbstractWeituoLogin", "handleTextStruct##" + message);
        // For frames outside this list, the message id picks the reaction. For the listed frames,
        // the user check and a second id chain below run instead.
        if (error.getFrameId() != 2012 && error.getFrameId() != 2616 && error.getFrameId() != 2602 && error.getFrameId() != 1803 && error.getFrameId() != 1818 && error.getFrameId() != 1817) {
            if (qsId == 3044) {
                gotoXyYyb(message);
            } else if (qsId == 3052 || qsId == 3051) {
                showAlert(title, message);
                return false;
            } else if (qsId == 3088) {
                showGoWeituoHostDialog(title, message);
            } else if (qsId == 3114) {
                enterMainFrame();
            } else if (qsId == 3115) {
                // Login state is cleared and handler message 6 is sent before the alert, so the
                // screen resets even if the alert is dismissed.
                resetState();
                this.handler.sendEmptyMessage(6);
                showAlert(title, message);
                return false;
            } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                showAlert(title, message);
                return false;
            }
        } else {
            // Ids 3026, 1026 and 1013 share the user check, but only 3026 with a non-temporary
            // user whose name or phone is a number calls onNeedLogin. The chain below still runs
            // afterwards, so 3026 with a message also reaches the final alert.
            if (qsId == 3026 || error.getId() == 1026 || error.getId() == 1013) {
                UserInfo mu = MiddlewareProxy.getUserInfo();
                if (mu.isTemporary()) {
                    if (!this.userInfoRequested) {
                        this.userInfoRequested = true;
                        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                    }
                } else if ((HexinUtils.checkMobilePhonenumber(mu.getUserName()) || (mu.getPhoneNum() != null && mu.getPhoneNum().length() != 0)) && qsId == 3026) {
                    onNeedLogin();
                }
            }
            if (qsId == 3045) {
                post(new ExecuteActionRunnable(this));
            } else if (qsId == 3046) {
                if (message != null) {
                    showToast(message);
                }
            } else if (qsId == 3053) {
                // For a nature-2 account the login dialog opens unless one was already requested;
                // for any other account the change is only flagged.
                if (this.mAccountNatureType == 2) {
                    if (!this.loginRequested) {
                        showLoginDialog();
                    }
                } else {
                    this.accountChanged = true;
                }
            } else if (qsId == 3055) {
                // The local title is never empty by this point, so it always replaces the resource
                // string.
                this.title = getResources().getString(2131168958);
                if (!TextUtils.isEmpty(title)) {
                    this.title = title;
                }
                if (message != null) {
                    showAlert(this.title, message);
                }
            } else if (title != null && message != null) {
                showAlert(title, message);
            }
        }
        LogUtils.logSpeed(error.getFrameId(), error.getPageId(), error.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
        return true;
    }

    /**
     * Type 1 is the login result. Type 4 is an XML page whose type field picks the handler. Only a
     * non-552 type-1 result returns true; every other case returns false.
     */
    public boolean handleStructQuery(StuffResourceStruct struct) {
        switch (struct.getType()) {
            case 1:
                HangqingConfigManager cr = new HangqingConfigManager(getContext());
                this.qsid = cr.getConfig("qsid");
                // For qsid 552 the success is deferred: a logged-in session marks a pending login
                // check, so the next postLoginCheck uses LoginStatusTask, and handler message 7 is
                // sent.
                if ("552".equals(this.qsid)) {
                    RuntimeDataManager rdm = MiddlewareProxy.getmRuntimeDataManager();
                    if (rdm != null && rdm.isLoginState()) {
                        rdm.setPendingLoginCheck(true);
                    }
                    this.handler.sendEmptyMessage(7);
                    break;
                } else {
                    // Setting this false makes the next resetState skip clearing the login state
                    // just recorded here.
                    this.skipRefresh = false;
                    WeituoLoginManager wtlm = WeituoLoginManager.getInstance();
                    ClientInfoProvider ulm = ClientInfoProvider.getInstance(getContext());
                    TransLoginInfo at = ulm.getTransLoginInfo();
                    wtlm.onLoginSuccess(at, this.mAccountNatureType, 0, getHandleWeituoYYBInfo());
                    gotoWeituoHost(struct);
                    LogUtils.logSpeed(2602, 1803, struct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                    UmsStatistics.postClientData(getContext(), "", at.strAccount);
                    return true;
                }
            case 4:
                PageData data = new PageData();
                // The same buffer is parsed twice: as PageData for query_account and
                // wlh_query_yyb, and as PhoneResponseData for query_bind_phonenum.
                HexinUtils.stuffXml(new ByteArrayInputStream(struct.getBuffer()), data);
                if (data.type != null && data.type.equals("query_account")) {
                    Vector<HashMap<String, String>> list = data.items;
                    if (list != null && list.size() > 0) {
                        HashMap<String, String> item = list.get(0);
                        String phone = item.get("ckmobile");
                        UserInfo mu = MiddlewareProxy.getUserInfo();
                        if (mu != null) {
                            mu.setPhoneNum(phone);
                        }
                        // An empty phone shows the bind-phone tip only when RuntimeDataManager has
                        // it enabled; a present phone moves on to the login status check.
                        if (phone == null || phone.length() == 0) {
                            RuntimeDataManager rdm2 = MiddlewareProxy.getmRuntimeDataManager();
                            if (rdm2 != null && rdm2.isBindPhoneTipEnabled()) {
                                showAlert(getResources().getString(2131167377), getResources().getString(2131167376));
                            }
                        } else {
                            postLoginCheck(true, phone);
                        }
                    }
                } else if (data.type != null && data.type.equals("wlh_query_yyb")) {
                    this.yybInfo.handleQueryResult(data.items);
                    this.yybInfo.saveAccounts();
                    refreshYybList();
                }
                PhoneResponseData result = new PhoneResponseData();
                HexinUtils.stuffXml(new ByteArrayInputStream(struct.getBuffer()), result);
                if (result.type != null && result.type.equals("query_bind_phonenum")) {
                    if (result.phone == null || result.phone.length() <= 0) {
                        RuntimeDataManager rdm3 = MiddlewareProxy.getmRuntimeDataManager();
                        if (rdm3 != null && rdm3.isBindPhoneTipEnabled()) {
                            showAlert(getResources().getString(2131167377), getResources().getString(2131167376));
                        }
                    } else {
                        String phone2 = result.phone;
                        UserInfo userinfo = MiddlewareProxy.getUserInfo();
                        userinfo.setPhoneNum(phone2);
                        // The phone is stored under the user id, so it is kept after this view
                        // goes away.
                        SPConfig.saveStringSPValue(getContext(), "sp_userinfo_mobile_record", userinfo.getUserId(), phone2);
                        postLoginCheck(true, phone2);
                    }
                }
                LogUtils.logSpeed(2016, 1002, struct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
        }
        return false;
    }

    /**
     * A control count of -1 means no account list; the method navigates at once by nature type, to
     * the main frame for 1 or the credit page for 2. Otherwise it reads each control field in
     * turn.
     */
    public void handleAccountInfo(StuffCtrlStruct reply) {
        String[] result;
        int index;
        int accountCount = reply.getCtrlCount();
        if (accountCount == -1) {
            if (this.mAccountNatureType == 1) {
                enterMainFrame();
            } else if (this.mAccountNatureType == 2) {
                gotoXyYyb(null);
            }
        } else {
            String content = reply.getCtrlContent(36609);
            LogUtils.logDebug("XYZ", "content=" + content);
            // The type goes through a byte and is masked with 255 to give 0–255. For example, 300
            // becomes byte 44 and then 44, and 255 becomes byte -1 and then 255.
            byte currentYybIndex = (byte) reply.getCtrlType(36609);
            int index2 = 255 & currentYybIndex;
            if (content != null && (result = content.split("\n")) != null) {
                applyYybNames(result, index2);
            }
            int oldIndex = getYybIndex();
            // Handler message 5 with the stored index is sent once, and only when the reply's
            // index differs from it, the list is non-empty (yybNames length, else the control
            // count) and a switch is pending.
            if (index2 != oldIndex && (this.yybNames != null ? this.yybNames.length : accountCount) > 0 && this.pendingYybSwitch) {
                this.pendingYybSwitch = false;
                Message msg = new Message();
                msg.what = 5;
                msg.arg1 = oldIndex;
                this.handler.sendMessage(msg);
            }
            HangqingConfigManager cr2 = new HangqingConfigManager(getContext());
            this.qsid = cr2.getConfig("qsid");
            if (YybHelper.isYybEnabled()) {
                String content2 = reply.getCtrlContent(36657);
                LogUtils.logDebug("XYZ", "code=" + content2);
                int codeIndex = reply.getCtrlType(36657) & 255;
                if (content2 != null) {
                    String[] result2 = content2.split("\n");
                    if (result2 != null && result2.length > 0) {
                        this.codes = new String[result2.length];
                        for (int k = 0; k < result2.length; k++) {
                            this.codes[k] = result2[k].trim();
                        }
                        MiddlewareProxy.getmRuntimeDataManager().setYybIdList(this.codes);
                    }
                }
            }
            String data2 = reply.getCtrlContent(36610);
            if (data2 != null) {
                YybEntry parsedData = parseYybList(data2.split("\n"));
                int selectedIndex = reply.getCtrlType(36610) & 255;
                int accountIndex = getAccountTypeIndex();
                int index3 = this.yybInfo.getSelectedIndex();
                // The reply's index wins when it is non-zero and differs from the stored
                // account-type index, and it is saved into yybInfo. Otherwise yybInfo's selection
                // is used unless it is -1, then the stored index. For example, reply 3 with stored
                // 1 gives 3; reply 0 with selection 2 gives 2; reply 0 with selection -1 and
                // stored 1 gives 1.
                if (selectedIndex != accountIndex && selectedIndex != 0) {
                    this.yybInfo.setSelectedIndex(selectedIndex);
                    index = selectedIndex;
                } else if (index3 != -1) {
                    index = index3;
                } else {
                    index = accountIndex;
                }
                applyParsedYyb(parsedData, index);
            }
            // Reset to 1 before reading, so a missing, non-numeric or other value leaves a normal
            // account. Only a first line of "1" makes it 2.
            this.mAccountNatureType = 1;
            String nature = reply.getCtrlContent(36642);
            if (nature != null) {
                String[] result3 = nature.split("\n");
                if (result3 != null && result3.length > 0) {
                    try {
                        if (Integer.parseInt(result3[0]) == 1) {
                            this.mAccountNatureType = 2;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Only the first line of the flag and stock-config controls is used.
            String flagValue = reply.getCtrlContent(36661);
            if (flagValue != null) {
                String[] result4 = flagValue.split("\n");
                if (result4.length > 0) {
                    ToggleState.getInstance().setFlag(result4[0]);
                }
            }
            String oldFlag = reply.getCtrlContent(36663);
            if (!TextUtils.isEmpty(oldFlag)) {
                String[] result5 = oldFlag.split("\n");
                if (result5.length > 0) {
                    WeiTuoCalculateUtil.parseStockConfig(result5[0]);
                }
            }
        }
    }

    // Each entry is a one-character prefix followed by the name
    private YybEntry parseYybList(String[] list) {
        // Returns null for a null or empty array. Every line must be at least one character long.
        // For example, "Xabc" gives prefix "X" and name "abc".
        if (list == null || list.length <= 0) {
            return null;
        }
        YybEntry entry = new YybEntry();
        entry.names = new String[list.length];
        entry.prefixes = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            entry.names[i] = list[i].substring(1);
            entry.prefixes[i] = list[i].substring(0, 1);
        }
        return entry;
    }

    /**
     * All branch and account-type indices live in the WEITUO_LOGIN_INDEX preference file under
     * separate keys; the getters default to 0.
     */
    protected void saveYybIndex(int index) {
        SPConfig.saveIntSPValue(getContext(), WEITUO_LOGIN_INDEX, WT_YYB_INDEX_KEY, index);
    }

    public int getYybIndex() {
        return SPConfig.getIntSPValue(getContext(), WEITUO_LOGIN_INDEX, WT_YYB_INDEX_KEY, 0);
    }

    protected void savePtYybIndex(int index) {
        SPConfig.saveIntSPValue(getContext(), WEITUO_LOGIN_INDEX, "_key_wt_pt_yyb_index", index);
    }

    protected void saveXyYybIndex(int index) {
        SPConfig.saveIntSPValue(getContext(), WEITUO_LOGIN_INDEX, "_key_wt_xy_yyb_index", index);
    }

    protected void saveAccountTypeIndex(int index) {
        SPConfig.saveIntSPValue(getContext(), WEITUO_LOGIN_INDEX, "_key_wt_account_type_index", index);
    }

    protected int getAccountTypeIndex() {
        return SPConfig.getIntSPValue(getContext(), WEITUO_LOGIN_INDEX, "_key_wt_account_type_index", 0);
    }

    /**
     * A false skipRefresh is used up: it is set back to true and nothing is cleared. Only the next
     * call resets the login flags.
     */
    public void resetState() {
        if (!this.skipRefresh) {
            this.skipRefresh = true;
            return;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setLoginState(false);
            runtimeDataManager.setGgqqLoginState(false);
            runtimeDataManager.setRzrqLoginState(false);
            runtimeDataManager.setRzrqXYLoginState(false);
            runtimeDataManager.setAccountVerified(false);
            // The login index goes back to the manager's default instead of being cleared.
            int index = runtimeDataManager.getDefaultLoginIndex();
            runtimeDataManager.setLoginIndex(index);
            runtimeDataManager.setWeiTuoLoginName(null);
            runtimeDataManager.setLoginExtras((HashMap) null);
        }
    }

    /**
     * A missing result buffer shows a failure alert, records weituo exception 4/-1 and clears the
     * last login data and time; otherwise it goes to the main frame.
     */
    protected void gotoWeituoHost(StuffResourceStruct struct) {
        if (struct == null || struct.getBuffer() == null) {
            showAlert(getContext().getResources().getString(2131168468), getContext().getResources().getString(2131168940));
            MiddlewareProxy.recordWeituoException(4, -1);
            ClientInfoProvider.getInstance(getContext()).setLastTransLoginData((TransLoginInfo) null);
            ClientInfoProvider.getInstance(getContext()).setLastTransLoginTime(0L);
            return;
        }
        gotoMainFrame();
    }

    private void enterMainFrame() {
        gotoMainFrame();
    }

    /**
     * Marks the credit and overall login states true and the PT state false. It refreshes risk
     * info when function is_query_user_risk_info_xylogin is 10000 outside qsid 91, then opens
     * frame 4035. A non-empty alert is shown as a toast afterwards.
     */
    protected void gotoXyYyb(String alert) {
        YybHelper.reportYyb();
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        WeiTuoUtil.updatePageInfo(WeiTuoUtil.PAGE_TYPE_DEFAULT);
        HexinApplication hxapp = (HexinApplication) getContext().getApplicationContext();
        hxapp.setLastTabName((String) null);
        runtimeDataManager.setRzrqXYLoginState(true);
        runtimeDataManager.setLoginState(true);
        runtimeDataManager.setPTWeiTuoLoginState(false);
        int ris_qfi = MiddlewareProxy.getFunctionManager().getFunctionValue("is_query_user_risk_info_xylogin", 0);
        if (ris_qfi == 10000 && !TextStyleHelper.getQsid91()) {
            RiskManager.getInstance().refresh();
        }
        // the trade host's credit first page (4038, the layout of AccountUtil.getXyFrameId()) takes the login page's place
        EQGotoFrameAction ac = new EQGotoFrameAction(0, 4035);
        ac.setPageNaviFrameId(4038);
        EQGotoParam ap = new EQGotoParam(0, "xyyyb");
        ac.setRuningInUIThread(false);
        ac.setParam(ap);
        MiddlewareProxy.executorAction(ac);
        if (!TextUtils.isEmpty(alert)) {
            showToast(alert);
        }
    }

    /**
     * Navigation is skipped when checkLoggedIn finds the session already logged in. The host
     * parameter comes from directGotoFrameId first, then pendingAction, else flag 57 set to true.
     * The IPO remind request and the risk refresh exclude each other, and IPO remind is checked
     * first.
     */
    protected void gotoMainFrame() {
        YybHelper.reportYyb();
        WeiTuoUtil.updatePageInfo(WeiTuoUtil.PAGE_TYPE_DEFAULT);
        if (checkLoggedIn()) {
            return;
        }
        EQGotoFrameAction ac = WeituoNewUtil.getWtHostAction((EQParam) null);
        EQParam param;
        if (this.directGotoFrameId != 0) {
            param = new EQParam(5, Integer.valueOf(this.directGotoFrameId));
        } else if (this.pendingAction != null) {
            param = new EQParam(53, this.pendingAction);
        } else {
            param = new EQParam(57, Boolean.valueOf(true));
        }
        if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_ipo_remind_when_login", 0) == 10000) {
            this.ipoRemind = new IpoRemindManager();
            this.ipoRemind.requestIpoRemind(false, this);
        } else if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_query_user_risk_info", 0) == 10000 && !TextStyleHelper.getQsid91()) {
            RiskManager.getInstance().refresh();
        }
        ac.setParam(param);
        ac.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(ac);
    }

    /**
     * Sets the PT login flag even when it returns true. The first call flips the login state on
     * and returns false, so only that call lets gotoMainFrame navigate.
     */
    protected boolean checkLoggedIn() {
        HexinApplication hxapp = (HexinApplication) getContext().getApplicationContext();
        hxapp.setLastTabName((String) null);
        EQAppFrame sessionManager = AppEntryHolder.getEQAppFrame();
        RuntimeDataManager rdm = sessionManager.getRuntimeDataManager();
        // the stock account's login, as gotoXyYyb marks the credit one (the flash order asks for it)
        rdm.setPTWeiTuoLoginState(true);
        if (rdm.isLoginState()) {
            return true;
        }
        rdm.setLoginState(true);
        return false;
    }

    /**
     * Opens frame 2647 with the same flag 57 that gotoMainFrame uses by default.
     */
    protected void openTradeHome() {
        EQGotoFrameAction ac = new EQGotoFrameAction(0, 2647);
        EQParam param = new EQParam(57, Boolean.valueOf(true));
        ac.setParam(param);
        ac.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(ac);
    }

    /**
     * showAlert, showToast, showGoWeituoHostDialog and showLoginDialog post to the view's message
     * queue, so their UI work runs on the UI thread whichever thread calls them.
     */
    protected void showAlert(String title, String message) {
        post(new ShowMessageRunnable(this, title, message));
    }

    protected void onNeedLogin() {
    }

    public void requestWeituoConfig() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    protected void showToast(String msg) {
        post(new ShowAnnouncementRunnable(this, msg));
    }

    public void showGoWeituoHostDialog(CharSequence title, CharSequence message) {
        post(new GoWeituoHostDialogRunnable(this, title, message));
    }

    protected void showLoginDialog() {
        post(new ShowReserveInfoRunnable(this));
    }

    /**
     * Rejects any account containing #, |, *, & or the full-width yen sign. For example, "12#4"
     * gives false and "1234" gives true.
     */
    private boolean hasNoSpecialChars(String account) {
        if (account.contains("#") || account.contains("|") || account.contains("*") || account.contains("&") || account.contains("￥")) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when context is null. Otherwise it inflates the dialog layout and applies theme
     * colours to the background, reminder text, dividers, input hint and button.
     */
    private Dialog buildDialog(Context context) {
        if (context != null) {
            Dialog dialog = new Dialog(context, 2131296265);
            View view = LayoutInflater.from(context).inflate(2130903287, null);
            view.setBackgroundColor(ThemeManager.getColor(context, 2131493245));
            TextView reminder = (TextView) view.findViewById(2131559026);
            reminder.setTextColor(ThemeManager.getColor(context, 2131493832));
            view.findViewById(2131559027).setBackgroundColor(ThemeManager.getColor(context, 2131493505));
            view.findViewById(2131559013).setBackgroundColor(ThemeManager.getColor(context, 2131493605));
            EditText tempCode = (EditText) view.findViewById(2131559480);
            tempCode.setHintTextColor(ThemeManager.getColor(getContext(), 2131493841));
            Button button = (Button) view.findViewById(2131559040);
            button.setBackgroundResource(ThemeManager.getDrawableRes(context, 2130838528));
            button.setTextColor(ThemeManager.getColor(context, 2131493605));
            dialog.setContentView(view);
            return dialog;
        }
        return null;
    }

    public boolean isXYyyb() {
        return this.mAccountNatureType == 2;
    }

    /**
     * A user who is not temporary goes on with the stored phone or a mobile-number user name;
     * without either, the bind prompt is shown and the server is asked. For a temporary user with
     * tempAllowed false, odd attempts open the user-info page once and even attempts go on. For
     * example, attempt 1 opens the page and attempt 2 calls postLoginCheck.
     */
    protected void checkBindPhone() {
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (!this.countEnabled) {
            postLoginCheck(true, userinfo.getPhoneNum());
            return;
        }
        this.loginAttempts++;
        if (!MiddlewareProxy.isUserInfoTemp()) {
            if (userinfo.getPhoneNum() != null && userinfo.getPhoneNum().length() != 0) {
                postLoginCheck(true, userinfo.getPhoneNum());
                return;
            } else if (HexinUtils.checkMobilePhonenumber(userinfo.getUserName())) {
                postLoginCheck(true, userinfo.getUserName());
                return;
            } else {
                showBindPrompt();
                queryBindPhone(userinfo.getUserName());
                return;
            }
        } else if (this.loginAttempts % 2 != 1 || this.tempAllowed) {
            if (userinfo != null) {
                postLoginCheck(true, userinfo.getPhoneNum());
                return;
            }
            return;
        } else if (this.userInfoRequested) {
            return;
        } else {
            this.userInfoRequested = true;
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return;
        }
    }

    /**
     * The pending flag set in handleStructQuery is used up here: with it, LoginStatusTask runs;
     * without it, HdInfoLoginStatusTask runs. Either runs after 10 ms.
     */
    public void postLoginCheck(boolean skipAnnouncement, String phone) {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager == null || !runtimeDataManager.isPendingLoginCheck()) {
            postDelayed(new HdInfoLoginStatusTask(this, skipAnnouncement, phone), 10L);
        } else {
            runtimeDataManager.setPendingLoginCheck(false);
            postDelayed(new LoginStatusTask(this, skipAnnouncement, phone), 10L);
        }
    }

    /**
     * Buffered under 2016/1002, the same pair handleStructQuery logs for the type-4 reply that
     * carries query_bind_phonenum.
     */
    private void queryBindPhone(String account) {
        String request = buildBindPhoneRequest(account);
        MiddlewareProxy.addRequestToBuffer(2016, 1002, getInstanceid(), request);
    }

    /**
     * Builds a CRLF-separated body; yyblist is left out when yyb is null or empty. For example,
     * ctrl 5, userId "u" and yyb "a" give "reqctrl=5\r\nmobile=u\r\nyyblist=a". reset sends at
     * once, and otherwise the body is buffered.
     */
    public void sendRequest(boolean reset, int reqtype, int host, int ctrl, String userId, String yyb) {
        StringBuilder sb = new StringBuilder();
        sb.append("reqctrl=").append(ctrl).append("\r\nmobile=").append(userId);
        if (yyb != null && yyb.length() > 0) {
            sb.append("\r\nyyblist=").append(yyb);
        }
        if (reset) {
            MiddlewareProxy.request(reqtype, host, getInstanceid(), sb.toString());
        } else {
            MiddlewareProxy.addRequestToBuffer(reqtype, host, getInstanceid(), sb.toString());
        }
    }

    /**
     * The number is trimmed and URL-encoded as GB2312. If that encoding is unsupported, the
     * untrimmed raw value is used.
     */
    private String buildBindPhoneRequest(String cellphone) {
        String tmp = cellphone;
        try {
            tmp = URLEncoder.encode(cellphone.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("host=bindphone\r\n").append("url=verify?reqtype=query_bind_phonenum").append("&thsaccount=").append(tmp);
        return sb.toString();
    }

    /**
     * Gives -1 when the request queue is full, and the request is still sent with that id. Each
     * request call asks for its own id.
     */
    public int getInstanceid() {
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this.requestQueue);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    @Override
    public void onWeituoAccountListArrive(boolean haveRecards) {
        int size = WeituoAccountManager.getInstance().getHSAccounts().size();
    }

    public void onWeituoAccountInfoChange(BaseAccount changedAccount) {
        int size = WeituoAccountManager.getInstance().getHSAccounts().size();
    }

    public void onWeituoAccountListChange() {
        int size = WeituoAccountManager.getInstance().getHSAccounts().size();
    }

    /**
     * Logs an error only when a UI manager exists but declines to show the dialog; with no manager
     * nothing happens.
     */
    @Override
    public void notifyIPOremindData(String message, String info) {
        AbstractUIManager ui_m = MiddlewareProxy.getUiManager();
        if (ui_m != null && !ui_m.showIpoRemindDialog(message, info)) {
            LogUtils.logError("AbstractWeituoLogin", "show IPO remind dialog fialed!!");
        }
    }

    public void setOnLoginStateChangedListener(OnLoginStateChangedListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }
}
