/*
 * Singleton that drives login for moni accounts. startAccountQuery stores the account and sends a
 * trade login through WeituoLoginManager. The callback then routes text replies to
 * handleResultMessage and resource replies to handleDataResponse, which report outcomes to the
 * current LoginListener as numeric result codes. checkAccount starts a separate chain: an
 * islaunched request, an add_user request when that check fails, and then queryUserAccount. Error
 * text from that chain is sent to a handler bound to the main looper. The listener is one shared
 * field, so whichever caller set it last receives every result.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.moni.AccountMoni;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginManager {

    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static LoginManager instance;

    /**
     * Account last passed to startAccountQuery or setCurrentAccount.
     */
    private MoniAccount currentAccount;

    /**
     * Stored and returned as is by setPendingAccount and getPendingAccount.
     */
    private MoniAccount pendingAccount;

    /**
     * Single receiver of results. Every call site checks it for null first, so with no listener
     * set, results and messages are dropped.
     */
    private LoginListener listener;
    /**
     * Bound to the main looper, so messages sent from request replies run showError and frame
     * switches on the UI thread.
     */
    Handler handler = new LoginMessageHandler(this, Looper.getMainLooper());
    /**
     * Receives replies to startAccountQuery's login and routes them by type to handleResultMessage
     * or handleDataResponse.
     */
    private WeituoLoginManager.LoginCallback queryCallback = new ManagerActionCallback(this);
    /**
     * Passed to loginWeiTuoSimple by queryUserAccount, so replies to that login go here instead of
     * to queryCallback.
     */
    private WeituoLoginManager.LoginCallback launchCallback = new TradeResultListener(this);

    public interface LoginListener {
        void showMessage(String str, String str2);

        void onResult(int i, PageData pageData);
    }

    private LoginManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void setListener(LoginListener loginListener) {
        this.listener = loginListener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Shows str in a one-button notice dialog on the current activity. It does nothing for a null
     * or empty string, when there is no activity, or when the activity is finishing. The button's
     * click goes to a LoginErrorDismissClickListener that holds this dialog.
     */
    void showError(String str) {
        if (!TextUtils.isEmpty(str)) {
            Activity hexin = MiddlewareProxy.getHexin();
            if (hexin != null && !hexin.isFinishing()) {
                Dialog dialog = DialogFactory.createSingleButtonDialog(hexin, hexin.getString(R.string.bond_convert_notice), str,
                        hexin.getString(R.string.button_ok));
                if (dialog != null) {
                    View button = dialog.findViewById(R.id.btn_left);
                    if (button != null) {
                        LoginErrorDismissClickListener dismissListener = new LoginErrorDismissClickListener(this, dialog);
                        button.setOnClickListener(dismissListener);
                    }
                }
                dialog.show();
            }
        }
    }

    /**
     * Does nothing unless the account has both zjzh and yybid and WeituoLoginManager has an
     * instance. Otherwise it stores the account in the runtime data manager, when that exists, and
     * in currentAccount before sending the login. submitAccountRecord later reads the account back
     * from the runtime data manager when the reply arrives.
     */
    public void startAccountQuery(MoniAccount moniAccount) {
        if (moniAccount != null && moniAccount.zjzh != null && moniAccount.yybid != null && WeituoLoginManager.getInstance() != null) {
            RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
            if (r != null) {
                r.setMoniAccount(moniAccount);
            }
            this.currentAccount = moniAccount;
            String str = "1";
            String str2 = "0";
            StringBuilder sb = new StringBuilder();
            // Builds "555#56#1#0", the same value buildRequest uses but without its trailing "#".
            sb.append("555").append("#").append("56").append("#").append(str).append("#").append(str2);
            String sb2 = sb.toString();
            // The login uses the account's zjzh with the fixed password "111111"; str and str2
            // fill the "1" and "0" flag positions.
            TransLoginInfo dataRequestInfo = new TransLoginInfo(moniAccount.zjzh, "111111", "", str2, str2, "", sb2, str2, false, str, false);
            // Replies arrive at queryCallback; the last two arguments are 0 and 5 here, against 0
            // and 8 in queryUserAccount.
            WeituoLoginManager.getInstance().loginWeiTuoSimple(this.queryCallback, dataRequestInfo, 0, 5);
        }
    }

    /**
     * Repeats startAccountQuery's guard, so the listener is replaced only when a query will
     * actually be sent.
     */
    public void startAccountQueryWithListener(MoniAccount moniAccount, LoginListener loginListener) {
        if (moniAccount != null && moniAccount.zjzh != null && moniAccount.yybid != null && WeituoLoginManager.getInstance() != null) {
            this.listener = loginListener;
            startAccountQuery(moniAccount);
        }
    }

    /**
     * Re-queries the account saved in the runtime data manager. When none is saved, it uses the
     * first entry of getMoniDasaiList. With neither, or with no runtime data manager, nothing is
     * sent.
     */
    public void restoreLastAccount() {
        RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
        if (r != null) {
            MoniAccount moniAccount = r.getMoniAccount();
            if (moniAccount != null) {
                startAccountQuery(moniAccount);
            } else {
                List<MoniAccount> accountList = r.getMoniDasaiList();
                if (accountList != null && accountList.size() > 0) {
                    startAccountQuery(accountList.get(0));
                }
            }
        }
    }

    /**
     * Passes a text reply's caption and content to showMessage only when its id is 0, both strings
     * are non-null and a listener is set; every other text reply is ignored.
     */
    void handleResultMessage(StuffTextStruct dataMessageErrorResponse) {
        if (dataMessageErrorResponse != null) {
            int code = dataMessageErrorResponse.getId();
            String title = dataMessageErrorResponse.getCaption();
            String content = dataMessageErrorResponse.getContent();
            if (code == 0 && title != null && content != null && this.listener != null) {
                this.listener.showMessage(title, content);
            }
        }
    }

    /**
     * Handles resource replies by their type. Type 1 is the login reply. With a buffer, it saves
     * the account record and reports result 5. Without one, it shows an empty-reply message and
     * records a trade exception. Both type 1 paths then log speed. Type 4 is parsed as XML and
     * handled by page type, and any other type is ignored.
     */
    void handleDataResponse(StuffResourceStruct binaryResponse) {
        String ckmobile;
        switch (binaryResponse.getType()) {
            case 1:
                if (binaryResponse != null && binaryResponse.getBuffer() != null) {
                    submitAccountRecord();
                    if (this.listener != null) {
                        this.listener.onResult(5, null);
                    }
                } else {
                    if (this.listener != null) {
                        this.listener.showMessage(HexinApplication.getInstance().getResources().getString(R.string.resp_trade_empty_prompt),
                                HexinApplication.getInstance().getResources().getString(R.string.resp_trade_remain_prompt));
                    }
                    MiddlewareProxy.recordWeituoException(4, -1);
                }
                LogUtils.logSpeed(2602, 1803, binaryResponse.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                return;
            case 4:
                PageData pageData = new PageData();
                HexinUtils.stuffXml(new ByteArrayInputStream(binaryResponse.getBuffer()), pageData);
                // Pages with no type, or with a type other than query_account and add_user, are
                // dropped.
                if (pageData.type == null || !pageData.type.equals("query_account")) {
                    if (pageData.type != null && pageData.type.equals("add_user")) {
                        // add_user code mapping: "0" gives result 3, "-100" gives 4, and anything
                        // else, null included, gives 2.
                        if ("0".equals(pageData.code)) {
                            if (this.listener != null) {
                                this.listener.onResult(3, pageData);
                                return;
                            }
                            return;
                        } else if ("-100".equals(pageData.code)) {
                            if (this.listener != null) {
                                this.listener.onResult(4, pageData);
                                return;
                            }
                            return;
                        } else if (this.listener != null) {
                            this.listener.onResult(2, pageData);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (pageData.items != null && pageData.items.size() > 0) {
                    ckmobile = pageData.items.get(0).get("ckmobile");
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setPhoneNum(ckmobile);
                    }
                    // With no bound mobile, the listener gets result 1 plus a bind prompt when the
                    // bind-phone tip is enabled, and result 6 otherwise. A non-empty ckmobile ends
                    // here with no result.
                    if (ckmobile == null || ckmobile.length() == 0) {
                        RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
                        if (r != null && r.isBindPhoneTipEnabled()) {
                            if (this.listener != null) {
                                this.listener.onResult(1, pageData);
                                // The prompt follows onResult, so the listener sees result 1
                                // before the message.
                                this.listener.showMessage(
                                        HexinApplication.getInstance().getResources().getString(2131167377),
                                        HexinApplication.getInstance().getResources().getString(R.string.popup_window_bind_content));
                                return;
                            }
                            return;
                        } else if (this.listener != null) {
                            this.listener.onResult(6, pageData);
                            return;
                        } else {
                            return;
                        }
                    }
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Registers an account object for the moni account held by the runtime data manager with
     * WeituoAccountManager. It does nothing when either the manager or its moni account is
     * missing. The account is marked logged in and linked to a WeituoYYBInfo that carries the
     * account's yybname as both yybname and qsname. The link runs both ways: the info holds the
     * account, and the account holds the info.
     */
    protected void submitAccountRecord() {
        RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
        if (r != null) {
            WeituoYYBInfo tradeAccount = new WeituoYYBInfo();
            MoniAccount moniAccount = r.getMoniAccount();
            if (moniAccount != null) {
                // The factory's result for nature type 5 is cast to AccountMoni, so that type must
                // produce that class.
                AccountMoni attachmentHolder = (AccountMoni) BaseAccount.generateAccountByAccountNatureType(5);
                attachmentHolder.loginSuccess();
                attachmentHolder.setAccount(moniAccount.zjzh);
                tradeAccount.addAccount(attachmentHolder);
                tradeAccount.isMoni = true;
                tradeAccount.yybname = moniAccount.yybname;
                tradeAccount.qsname = moniAccount.yybname;
                tradeAccount.qsid = "56";
                attachmentHolder.setWeituoYYBInfo(tradeAccount);
                attachmentHolder.setQsId("56");
                WeituoAccountManager.getInstance().setMoniAccount(attachmentHolder);
            }
        }
    }

    /**
     * Makes a new account from an add_user reply: zjzh comes from the page title, yybid from the
     * caller, yybname is empty and khzj is the fixed "1000000".
     */
    public MoniAccount buildAccount(PageData pageData, String str) {
        MoniAccount moniAccount = new MoniAccount();
        moniAccount.yybid = str;
        moniAccount.yybname = "";
        moniAccount.zjzh = pageData.title;
        moniAccount.khzj = "1000000";
        return moniAccount;
    }

    /**
     * Copies ten keys from hashMap onto the account, creating one when it is null. A missing key
     * sets its field to null and overwrites any earlier value. Most keys land on the field of the
     * same name, but usrid goes to zjzh. hashMap must not be null.
     */
    public static MoniAccount fillAccount(MoniAccount moniAccount, HashMap<String, String> hashMap) {
        if (moniAccount == null) {
            moniAccount = new MoniAccount();
        }
        String str = "usrid";
        String zjzhPrefix = hashMap.get(str);
        String str2 = "yybid";
        String zjzhMiddle = hashMap.get(str2);
        String str3 = "khzj";
        String zjzhSuffix = hashMap.get(str3);
        String str4 = "yybname";
        String zjzhTail = hashMap.get(str4);
        String str5 = "flagend";
        String flagEnd = hashMap.get(str5);
        String str6 = "opendate";
        String openDatePrefix = hashMap.get(str6);
        String str7 = "jssj";
        String openDateSuffix = hashMap.get(str7);
        String str8 = "flagstart";
        String flagStart = hashMap.get(str8);
        String str9 = "zcrq";
        String reserved2 = hashMap.get(str9);
        String str10 = "name";
        String reserved1 = hashMap.get(str10);
        moniAccount.zjzh = zjzhPrefix;
        moniAccount.yybid = zjzhMiddle;
        moniAccount.khzj = zjzhSuffix;
        moniAccount.yybname = zjzhTail;
        moniAccount.flagend = flagEnd;
        moniAccount.opendate = openDatePrefix;
        moniAccount.jssj = openDateSuffix;
        moniAccount.flagstart = flagStart;
        moniAccount.zcrq = reserved2;
        moniAccount.name = reserved1;
        return moniAccount;
    }

    /**
     * Only sends the islaunched request; its reply decides between queryUserAccount and an
     * add_user request.
     */
    public void checkAccount(String str) {
        new IsLaunchedRequest(str).request();
    }

    /**
     * Logs in by user id alone. buildRequest clears the stored moni account and puts str in the
     * account position, and replies go to launchCallback.
     */
    public void queryUserAccount(String str) {
        TransLoginInfo requestInfo = buildRequest("", 0, 0, "", str, "", 2, false);
        WeituoLoginManager.getInstance().loginWeiTuoSimple(this.launchCallback, requestInfo, 0, 8);
    }

    /**
     * Returns login info with str3 as the account, str4 as the password, str as the first field, i
     * and i2 as decimal strings, and str2 and z in their own positions. For example,
     * queryUserAccount("abc") yields account "abc", empty password, and "0" and "0" for the two
     * numeric fields.
     */
    public TransLoginInfo buildRequest(String str, int i, int i2, String str2, String str3, String str4, int i3, boolean z) {
        TransLoginInfo dataRequestInfo;
        String str5 = "555#56#1#0#";
        if (str5 == null || "".equals(str5)) {
            dataRequestInfo = null;
        } else {
            // The stored moni account is cleared first. Until startAccountQuery stores one again,
            // restoreLastAccount falls back to the dasai list.
            RuntimeDataManager r = MiddlewareProxy.getmRuntimeDataManager();
            if (r != null) {
                r.setMoniAccount((MoniAccount) null);
            }
            String str6 = "" + i;
            String str7 = "" + i2;
            dataRequestInfo = new TransLoginInfo(str3, str4, str, str6, str7, str2, str5, "0", z, "1", false);
        }
        return dataRequestInfo;
    }

    public void setCurrentAccount(MoniAccount moniAccount) {
        this.currentAccount = moniAccount;
    }

    public void setPendingAccount(MoniAccount moniAccount) {
        this.pendingAccount = moniAccount;
    }

    public MoniAccount getPendingAccount() {
        return this.pendingAccount;
    }

    /** Checks whether the simulated account was already opened; opens it otherwise. */
    public class IsLaunchedRequest implements NetWorkClinet {
        private String userName;

        public IsLaunchedRequest(String str) {
            this.userName = str;
        }

        /**
         * Parses the reply as XML. Code "0" with a first item sends that item's usrid to
         * queryUserAccount. Any other code sends an add_user request for the same name. A null or
         * non-resource reply does nothing.
         */
        public void receive(StuffBaseStruct dataMessage) {
            if (dataMessage != null && (dataMessage instanceof StuffResourceStruct)) {
                StuffResourceStruct binaryResponse = (StuffResourceStruct) dataMessage;
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(binaryResponse.getBuffer());
                if (byteArrayInputStream != null) {
                    PageData pageData = new PageData();
                    HexinUtils.stuffXml(byteArrayInputStream, pageData);
                    // A null code counts as a failure; on success only the first item, if any,
                    // is read.
                    if ("0".equals(pageData.code)) {
                        HashMap<String, String> hashMap = pageData.items != null && pageData.items.size() > 0 ? pageData.items.get(0) : null;
                        if (hashMap != null) {
                            String str = hashMap.get("usrid");
                            LoginManager.this.queryUserAccount(str);
                        }
                    } else {
                        new AddUserRequest(this.userName).request();
                    }
                }
            }
            // Released after every reply, handled or not, so the id allocated in sendRequest is
            // given back.
            InstanceIdManager.releaseInstanceId(this);
        }

        /**
         * Sends the request text with the ids 2110 and 1101 and a newly allocated instance id;
         * sendRequest runs while the call's arguments are evaluated, after buildRequestString.
         */
        public void request() {
            String requestText = buildRequestString();
            if (requestText != null) {
                MiddlewareProxy.request(2110, 1101, sendRequest(), requestText);
            }
        }

        /**
         * Produces "host=trade\r\nurl=verify/rzrq.php?reqtype=islaunched&p_name=<name>&p_yybid=1",
         * with the name inserted as is.
         */
        private String buildRequestString() {
            StringBuilder sb = new StringBuilder();
            sb.append("host");
            sb.append("=trade").append("\r\n").append("url").append("=").append("verify/rzrq.php?").append("reqtype")
                    .append("=").append("islaunched").append("&").append("p_name").append("=").append(this.userName).append("&").append("p_yybid")
                    .append("=").append("1");
            return sb.toString();
        }

        /**
         * Registers this object with InstanceIdManager, which pairs it with the id sent in the
         * request. On QueueFullException it prints the stack trace and returns -1, which is still
         * sent as the id.
         */
        public int sendRequest() {
            int i = -1;
            try {
                i = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return i;
        }
    }

    /**
     * Opens an account for a user name after the islaunched check fails, then queries it by the id
     * returned in the page title. Failure text is posted to the main-looper handler.
     */
    public class AddUserRequest implements NetWorkClinet {

        private String userName;

        public AddUserRequest(String str) {
            this.userName = str;
        }

        public void receive(StuffBaseStruct dataMessage) {
            if (dataMessage != null && (dataMessage instanceof StuffResourceStruct)) {
                StuffResourceStruct binaryResponse = (StuffResourceStruct) dataMessage;
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(binaryResponse.getBuffer());
                if (byteArrayInputStream != null) {
                    PageData pageData = new PageData();
                    HexinUtils.stuffXml(byteArrayInputStream, pageData);
                    // On code "0" the id passed to queryUserAccount comes from the page title, not
                    // from an item.
                    if ("0".equals(pageData.code)) {
                        String str = pageData.title;
                        LoginManager.this.queryUserAccount(str);
                    } else if (LoginManager.this.handler != null) {
                        String str2 = pageData.title;
                        if (TextUtils.isEmpty(str2)) {
                            str2 = "开户未成功，请稍后再试";
                        }
                        Message message = new Message();
                        message.what = 2;
                        message.obj = str2;
                        LoginManager.this.handler.sendMessage(message);
                    }
                }
            }
            // Released after every reply, as in IsLaunchedRequest.
            InstanceIdManager.releaseInstanceId(this);
        }

        public void request() {
            String requestText = buildRequestString();
            if (requestText != null) {
                MiddlewareProxy.request(2110, 1101, sendRequest(), requestText);
            }
        }

        /**
         * Produces
         * "host=trade\r\nurl=verify/rzrq.php?reqtype=add_user&usrname=<name>&pwd=&idcard=&email=&p_realname=&address=&yybid=1&mobile=&init=1".
         * Every field except usrname, yybid and init is sent empty.
         */
        private String buildRequestString() {
            StringBuilder sb = new StringBuilder();
            sb.append("host");
            sb.append("=trade").append("\r\n").append("url").append("=").append("verify/rzrq.php?").append("reqtype")
                    .append("=").append("add_user").append("&").append("usrname").append("=").append(this.userName).append("&").append("pwd")
                    .append("=").append("").append("&").append("idcard").append("=").append("").append("&").append("email")
                    .append("=").append("").append("&").append("p_realname").append("=").append("").append("&").append("address").append("=")
                    .append("").append("&").append("yybid").append("=").append("1").append("&").append("mobile").append("=").append("")
                    .append("&").append("init").append("=").append("1");
            return sb.toString();
        }

        /**
         * Same allocation as in IsLaunchedRequest: -1 is returned and sent when the queue is full.
         */
        public int sendRequest() {
            int i = -1;
            try {
                i = InstanceIdManager.allocateInstanceId(this);
            } catch (QueueFullException e) {
                e.printStackTrace();
            }
            return i;
        }
    }
}
