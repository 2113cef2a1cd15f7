/*
 * Shared base for a trade login screen. Subclasses supply the views and account loading, while
 * this class builds the binary login packet, sends it with a 20-second timeout task, and turns
 * server replies into UI actions. A login starts with buildLoginRequest, which checks the current
 * account's branch info and returns a TransLoginInfo. sendLoginRequest then packs that info with
 * buildLoginPacket and issues the request. Replies come back through handleRequestResult (account
 * data or a query_account XML page) and handleTextStruct (coded text messages), which may query
 * the bound mobile, reload accounts, post dialogs or move to another frame.
 */
package com.evtanix.android.weituo.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.HkUsLoginTimeoutTask;
import unnamed.HkUsLoginActionRunnable;
import unnamed.OpenCollateralRunnable;
import unnamed.HkUsLoginDialogRunnable;
import unnamed.BindMobileRunnable;
import unnamed.EmergyRunnable;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import unnamed.AccountListListener;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import unnamed.AccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import unnamed.TradeStatusUtils;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.LogUtils;
import unnamed.PageData;

public abstract class AbstractWeituoLogin extends RelativeLayout implements AccountListListener {
    /**
     * Read by updateAccountList; it is not assigned in this class.
     */
    protected AccountManager weituoAccountManager;
    protected ImageView mPasswordImg;
    protected FrameLayout mRightFl;
    public EditText mPasswordEdit;
    /**
     * Created lazily by sendLoginRequest and released by cancelTimeoutTimer, so one timer thread
     * serves successive logins until it is cancelled.
     */
    protected Timer mTimer;
    /**
     * The pending login timeout. Non-null means a sent login has not yet been cancelled, so a
     * second send records exception (2, -1) before replacing it.
     */
    protected TimerTask mTimerTask;
    protected NetWorkClinet requestReceiver;
    /**
     * Target of sendRefreshMessage; it is not created here, so it must be set before a 3026 reply
     * arrives or that send throws.
     */
    protected Handler mHandler;
    /**
     * Flipped by onToggleClick; true means the password field shows plain text.
     */
    protected boolean mShowPassword;
    protected int mCurrentWeiTuoYYB;
    protected BaseAccount mCurrentAccount;
    protected HkUsJumpAppView mJumpAppView;

    private final String EMERGY_DIO_TITLE = "公告";
    /**
     * Counts checkAndQueryAccount calls so that a temporary user is sent to the login activity
     * only on the first call.
     */
    private int mAdjListStatus = 0;
    public static final int SHOUYE = 0;
    public static Context context;

    public AbstractWeituoLogin(Context context) {
        this(context, null);
    }

    public AbstractWeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean isAccountSupported();

    protected abstract void loadAccounts();

    protected abstract void onRequestStarted();

    protected abstract String getCurrentShowingAccountName();

    protected abstract void initViews();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so subclasses look up their views in initViews here
        // rather than in a constructor.
        initViews();
    }

    protected void setCurrentAccount(BaseAccount account) {
        this.mCurrentAccount = account;
        // A null account clears mCurrentAccount but leaves mCurrentWeiTuoYYB at its previous
        // value.
        if (this.mCurrentAccount != null) {
            this.mCurrentWeiTuoYYB = account.getAccountNatureType();
        }
    }

    /**
     * Returns true when it has taken over the flow. A missing or temporary user, or an app about
     * to exit, jumps to activity action (1, 0). A real user with no bound phone, whose user name
     * is not a mobile number, triggers the account query instead. A user with a phone gets false,
     * so the caller goes on.
     */
    protected boolean handleUserInfo(UserInfo userInfo) {
        boolean isHandled = false;
        if (userInfo == null || userInfo.isTemporary() || HexinApplication.getInstance().getPendingExit()) {
            MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            return true;
        }
        if ((userInfo.getPhoneNum() == null || userInfo.getPhoneNum().length() == 0) && !HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
            doSpecialRequest();
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Cancels only the pending timeout; the timer thread stays alive for the next login.
     */
    public void cancelTimeoutTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Stops the timer thread itself, and purge drops cancelled tasks. The next sendLoginRequest
     * then creates a fresh timer.
     */
    public void cancelTimeoutTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Builds the auth query text, e.g.
     * "host=auth\r\nurl=verify?reqtype=query_account&fieldid=110&notcheck=1&account=<value>". The
     * account is trimmed and URL-encoded as GB2312. If that encoding is unavailable, the raw
     * untrimmed value is used. A null account throws on trim.
     */
    protected String buildAccountQuery(String account) {
        String account2 = account;
        try {
            account2 = URLEncoder.encode(account.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append("host=auth\r\n");
        buffer.append("url=verify?");
        buffer.append("reqtype=query_account");
        buffer.append("&fieldid=");
        buffer.append("110");
        buffer.append("&notcheck=1");
        buffer.append("&account=" + account2);

        return buffer.toString();
    }

    /**
     * Does nothing for null info. Before sending, the simulated account is cleared and the last
     * logged-in account is marked logged out, so no earlier login state survives a new attempt.
     */
    protected void sendLoginRequest(TransLoginInfo dataRequestInfo, int productid) {
        if (dataRequestInfo == null) {
            return;
        }

        // Arguments are positional, so their order decides which packet index each value lands in.
        // The eighth carries a newly allocated instance id, which is -1 when the id queue is full.
        byte[] byteResult = buildLoginPacket(dataRequestInfo.strPwdTX, dataRequestInfo.strDynamicToken,
                dataRequestInfo.strYybinfo, dataRequestInfo.strYyb, dataRequestInfo.strAccountType, dataRequestInfo.strAccount, dataRequestInfo.strPwdJY,
                "" + getInstanceid(), dataRequestInfo.strMoniId, dataRequestInfo.codeId);
        RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (dataManager != null) {
            dataManager.setMoniAccount((MoniAccount) null);
        }
        if (WeituoAccountManager.getInstance().getLastLoginAccount() != null) {
            WeituoAccountManager.getInstance().getLastLoginAccount().setLoginStatus(false);
        }
        if (mTimer == null)
            mTimer = new Timer("timer_WeituoLogin");
        // A timeout that is still pending means an earlier request was never cancelled. It is
        // cancelled and recorded as exception (2, -1) before the new one is armed.
        if (mTimerTask != null) {
            cancelTimeoutTask();
            MiddlewareProxy.recordWeituoException(2, -1);
        }

        mTimerTask = new HkUsLoginTimeoutTask(this);
        // 20 * 1000 ms, so the task fires 20 seconds after scheduling unless it is cancelled
        // first.
        mTimer.schedule(mTimerTask, 20 * 1000);
        // The request goes out once the timeout is armed: its answer may reach receive() on the
        // network thread at once.
        MiddlewareProxy.request(2602, 1803, 70024, byteResult, 0, byteResult.length, false, false, true);
    }

    /**
     * Returns null when there is no branch info for the current account, when the branch has
     * neither function flag (a long toast is shown), or when its login code is null or empty. The
     * while(true) runs once and only gives break a block to leave early. On success the simulated
     * account is cleared, and the entrust flag follows the current account's isSynccc, or false
     * without an account.
     */
    protected TransLoginInfo buildLoginRequest(String userName, int type, int approach, String vertifyCode,
                                                String topcode, String authPwd, int instanceid, boolean tryLogin) {
        TransLoginInfo dataRequestInfo = null;

        WeituoYYBInfo weituoYYBInfo = getLoginingWeityoYYBInfo();
        while (true) {
            if (weituoYYBInfo == null)
                break;

            if (!(TradeStatusUtils.hasFlag2(weituoYYBInfo.yybfunc)
                    || TradeStatusUtils.hasFlag3(weituoYYBInfo.yybfunc))) {
                Toast.makeText(getContext(), R.string.app_unsupport, Toast.LENGTH_LONG).show();
                dataRequestInfo = null;
                break;
            }

            String yybCode = TransLoginInfo.buildLoginYYBInfo(weituoYYBInfo);
            if (yybCode == null || "".equals(yybCode)) {
                dataRequestInfo = null;
                break;
            }

            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (dataManager != null) {
                dataManager.setMoniAccount((MoniAccount) null);
            }

            String typeStr = "" + type;
            String approachStr = "" + approach;
            boolean isEntrust = false;
            if (mCurrentAccount != null) {
                isEntrust = mCurrentAccount.isSynccc();
            }

            dataRequestInfo = new TransLoginInfo(topcode, authPwd, userName,
                    typeStr, approachStr, vertifyCode, yybCode, "", tryLogin, "1", isEntrust);
            dataRequestInfo.instanceId = instanceid;
            break;
        }
        return dataRequestInfo;
    }

    protected WeituoYYBInfo getLoginingWeityoYYBInfo() {
        return mCurrentAccount != null ? mCurrentAccount.getWeituoYYBInfo() : null;
    }

    /**
     * Only replies from frames 2012, 2616, 2602, 1803, 1818 or 1817 get code-specific handling. A
     * reply from any frame with code 0 and both caption and content is shown as a dialog. Every
     * reply is logged as shown.
     */
    protected void handleTextStruct(StuffTextStruct tipText) {
        int errorCode = tipText.getId();
        String title = tipText.getCaption();
        String message = tipText.getContent();
        LogUtils.logError("AbstractWeituoLogin", "handleTextStruct##" + message);

        if (tipText.getFrameId() == 2012 || tipText.getFrameId() == 2616
                || tipText.getFrameId() == 2602 || tipText.getFrameId() == 1803 || tipText.getFrameId() == 1818
                || tipText.getFrameId() == 1817) {
            // Codes 3026, 1026 and 1013 act only for a real user with a bound phone or a
            // mobile-number user name. 3026 sends refresh message 3 and reloads accounts, while
            // the other two post the reply as a dialog. A real user without a phone gets nothing;
            // a missing or temporary user goes to activity action (1, 0).
            if (errorCode == 3026 || tipText.getId() == 1026 || tipText.getId() == 1013) {
                UserInfo info = MiddlewareProxy.getUserInfo();
                if (info != null && !info.isTemporary()) {
                    if (HexinUtils.checkMobilePhonenumber(info.getUserName())
                            || (info.getPhoneNum() != null && info.getPhoneNum().length() != 0)) {
                        if (errorCode == 3026) {
                            sendRefreshMessage();
                            loadAccounts();
                        } else {
                        	postShowDialog(title, message);
                        }

                    }
                } else {
                    MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
                }

            }

            // 3045 and 3046 are checked separately from the block above, so each acts on its own
            // code whatever the user state.
            if (errorCode == 3045) {
                post(new HkUsLoginActionRunnable(this));
            }

            if (errorCode == 3046) {
                showEmergyDialog(message);
            }
        }

        if (errorCode == 0 && title != null && message != null) {
            showDialog(title, message);
        }
        LogUtils.logSpeed(tipText.getFrameId(), tipText.getPageId(), tipText.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Type 1 is treated as the login's account reply: it reports the start, logs timing for
     * 2602/1803, handles the account and returns true. Type 4 is parsed as XML and still returns
     * false, as do all other types.
     */
    protected boolean handleRequestResult(StuffResourceStruct response, String uid) {
        boolean isHandled = false;
        switch (response.getType()) {
            case 1:
                isHandled = true;
                onRequestStarted();
                LogUtils.logSpeed(2602, 1803, response.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                handleAccountResponse(response, uid);
                break;
            case 4:
                PageData pageData = new PageData();
                // Only a page of type query_account with at least one item is used, and only its
                // first row.
                HexinUtils.stuffXml(new ByteArrayInputStream(response.getBuffer()), pageData);
                if (pageData.type != null && pageData.type.equals("query_account")) {
                    Vector<HashMap<String, String>> dataVector = pageData.items;
                    if (dataVector != null && dataVector.size() > 0) {
                        HashMap<String, String> hm = dataVector.get(0);
                        String ckmobile = hm.get("ckmobile");
                        UserInfo info = MiddlewareProxy.getUserInfo();
                        if (info != null) {
                            // The user's phone is overwritten with ckmobile even when that value
                            // is null or empty.
                            info.setPhoneNum(ckmobile);
                        }
                        // A bound mobile refreshes the account list. With none, a plain tip dialog
                        // appears if the bind-phone tip setting is on; otherwise the bind-mobile
                        // dialog is posted.
                        if (ckmobile != null && ckmobile.length() != 0) {
                            updateAccountList(true, ckmobile);
                        } else {
                            RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                            if (dataManager != null && dataManager.isBindPhoneTipEnabled()) {
                                showDialog(getResources().getString(R.string.weituo_tip_title),
                                        getResources().getString(R.string.account_bind_mobile_phone));
                            } else {
                                createBindMobileDialog(getContext().getResources().getString(R.string.weituo_tip_title));
                            }
                        }
                    }
                }
                // Logged for every type-4 reply, whether or not the page matched.
                LogUtils.logSpeed(2016, 1002, response.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
            default:
                break;
        }
        return isHandled;
    }

    /**
     * Missing data shows a dialog and records exception (4, -1). Otherwise the trade login state is
     * recorded (the HK/US trade pages read it), and a collateral active
     * account is opened via a posted runnable, and any other account executes action 2911 without
     * animation.
     */
    protected void handleAccountResponse(final StuffResourceStruct response, final String uid) {
        if (response == null || response.getBuffer() == null) {
            showDialog(getContext().getResources().getString(R.string.handshake_text),
                    getContext().getResources().getString(R.string.can_not_get_info));
            MiddlewareProxy.recordWeituoException(4, -1);
        } else {
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(true);
            if (WeituoAccountManager.getInstance().getLastLoginAccount() instanceof AccountUS) {
                post(new OpenCollateralRunnable(this));
            } else {
                EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2911);
                actionRequest.setRuningInUIThread(false);
                MiddlewareProxy.executorAction(actionRequest);
            }
        }
    }

    /**
     * Unlike showDialog, this drops the request when either title or message is null.
     */
    protected void postShowDialog(String title, String message) {
        if (title != null && message != null) {
            post(new HkUsLoginDialogRunnable(this, title, message));
        }
    }

    private Dialog mDialog;

    /**
     * Static accessors expose the private dialog field outside the class. setDialog returns its
     * argument, so a caller can store the dialog and use it in one expression.
     */
    public static Dialog getDialog(AbstractWeituoLogin login) {
        return login.mDialog;
    }

    public static Dialog setDialog(AbstractWeituoLogin login, Dialog dialog) {
        login.mDialog = dialog;
        return dialog;
    }

    public static String getEmergyTitle(AbstractWeituoLogin login) {
        return login.EMERGY_DIO_TITLE;
    }

    /**
     * Clearing mDialog after dismissing makes a second call a no-op.
     */
    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void createBindMobileDialog(String title) {
        post(new BindMobileRunnable(this, title));
    }

    public void showDialog(String title, String message) {
        post(new HkUsLoginDialogRunnable(this, title, message));
    }

    /**
     * Sends the account query for a real user at once, under a new instance id bound to
     * requestReceiver. A missing or temporary user sends nothing.
     */
    public void doSpecialRequest() {
        UserInfo info = MiddlewareProxy.getUserInfo();
        if (info != null && !info.isTemporary()) {
            String queryInfo = buildAccountQuery(info.getUserName());
            MiddlewareProxy.request(4209, 1101, getInstanceid(), queryInfo);
        }
    }

    public void showEmergyDialog(String message) {
        post(new EmergyRunnable(this, message));
    }

    /**
     * Allocates a new id bound to requestReceiver on every call. When the queue is full, the
     * exception is printed and -1 is returned.
     */
    protected int getInstanceid() {
        int instanceid = -1;
        try {
            instanceid = InstanceIdManager.allocateInstanceId(requestReceiver);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }

    protected void sendRefreshMessage() {
        mHandler.sendEmptyMessage(3);
    }

    /**
     * All three account callbacks end in refreshAccountInfo, whatever isSuccess or the changed
     * account is.
     */
    @Override
    public void onWeituoAccountListArrive(boolean isSuccess) {
        refreshAccountInfo();
    }

    public void onWeituoAccountInfoChange(BaseAccount account) {
        refreshAccountInfo();
    }

    public void onWeituoAccountListChange() {
        refreshAccountInfo();
    }

    /**
     * Refreshes the list only for a non-temp user with a bound mobile or a phone-number
     * user name.
     */
    private void refreshAccountInfo() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (!MiddlewareProxy.isUserInfoTemp()
                && (!TextUtils.isEmpty(userInfo.getPhoneNum()) || HexinUtils.checkMobilePhonenumber(userInfo.getUserName()))) {
            updateAccountList(true, userInfo.getPhoneNum());
        }
    }

    protected void updateAccountList(boolean isChange, String ckMobile) {
        if (weituoAccountManager.getMarginAccounts().size() > 0) {
        }
    }

    /**
     * For a real user with a phone or mobile-number name, the list is updated from the phone.
     * Otherwise loadAccounts runs and the account query is queued with addRequestToBuffer instead
     * of being sent at once. A temporary user is sent to activity action (1, 0) only on the first
     * call.
     */
    protected void checkAndQueryAccount() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        mAdjListStatus += 1;
        if (!MiddlewareProxy.isUserInfoTemp()) {
            if ((userInfo.getPhoneNum() != null && userInfo.getPhoneNum().length() != 0)
                    || HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
                updateAccountList(false, userInfo.getPhoneNum());
            } else {
                loadAccounts();
                addAccountQuery(userInfo.getUserName());
            }

        } else {
            if (mAdjListStatus == 1) {
                MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 0, false));
            }
        }
    }

    /**
     * Builds the same query as doSpecialRequest but buffers it instead of requesting directly;
     * checkAndQueryAccount passes the user name here.
     */
    protected void addAccountQuery(String mobilePhone) {
        String result = buildAccountQuery(mobilePhone);
        MiddlewareProxy.addRequestToBuffer(4209, 1101, getInstanceid(), result);
    }

    /**
     * Views other than mRightFl are ignored. Each click flips mShowPassword and swaps both the
     * icon and the transformation. A focused field then has its cursor placed after the last
     * character.
     */
    protected void onToggleClick(View view) {
        if (view == mRightFl) {
            this.mShowPassword = !this.mShowPassword;
            if (mShowPassword) {
                showPassword();
            } else {
                hidePassword();
            }
            if (mPasswordEdit.isFocused()) {
                moveCursorToEnd();
            }
        }
    }

    private void showPassword() {
        this.mPasswordImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_weituo_show_pwd));
        // HideReturnsTransformationMethod shows the text in plain form.
        this.mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    private void hidePassword() {
        this.mPasswordImg.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.hkus_weituo_hide_pwd));
        this.mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void moveCursorToEnd() {
        Editable editable = this.mPasswordEdit.getText();
        if (editable != null) {
            this.mPasswordEdit.setSelection(editable.length());
        }
    }

    /**
     * Each field is written as an index byte, a big-endian 16-bit byte length and the string's
     * bytes in the default charset, and a null optional field gets length 0. A field-count byte
     * and a byte 2 come first. productid and icp are written without null checks, so a null there
     * throws inside the try.
     */
    protected byte[] buildLoginPacket(String userName, String verifyCode,
                                      String yybbh, String type, String approach, String authorcode, String verifydata, String productid, String icp, String reqinformation) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dataWriter = new DataOutputStream(outputStream);
        try {
            // Indexes 0 to 9 make 10 fields. Without hardware info the count drops to 9; with
            // reqinformation it rises by 7. Example: with both, the count is 17 and indexes run 0
            // to 16.
            int defaultPacketCount = 10;

            if (reqinformation != null)
                defaultPacketCount += 7;

            boolean hasHdInfo = true;
            String hdInfo = MiddlewareProxy.getHdInfo();
            if (hdInfo == null || hdInfo.length() == 0) {
                defaultPacketCount -= 1;
                hasHdInfo = false;
            }

            // The count is written first, so it must match the number of fields written below.
            dataWriter.writeByte(defaultPacketCount);
            dataWriter.writeByte(2);

            dataWriter.writeByte(0);
            if (type != null) {
                dataWriter.writeShort(type.getBytes().length);
                dataWriter.write(type.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.writeByte(1);
            if (approach != null) {
                dataWriter.writeShort(approach.getBytes().length);
                dataWriter.write(approach.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.writeByte(2);
            if (userName != null) {
                dataWriter.writeShort(userName.getBytes().length);
                dataWriter.write(userName.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.writeByte(3);
            if (verifyCode != null) {
                dataWriter.writeShort(verifyCode.getBytes().length);
                dataWriter.write(verifyCode.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.writeByte(4);
            if (yybbh != null) {
                dataWriter.writeShort(yybbh.getBytes().length);
                dataWriter.write(yybbh.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            // write(int) emits a single low byte here, the same as writeByte for these small
            // indexes.
            dataWriter.write(5);
            if (authorcode != null) {
                dataWriter.writeShort(authorcode.getBytes().length);
                dataWriter.write(authorcode.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.write(6);
            if (verifydata != null) {
                dataWriter.writeShort(verifydata.getBytes().length);
                dataWriter.write(verifydata.getBytes());
            } else {
                dataWriter.writeShort((short) 0);
            }

            dataWriter.write(7);
            dataWriter.writeShort(productid.getBytes().length);
            dataWriter.write(productid.getBytes());

            dataWriter.write(8);
            dataWriter.writeShort(icp.getBytes().length);
            dataWriter.write(icp.getBytes());

            if (hasHdInfo) {
                dataWriter.write(9);
                dataWriter.writeShort(hdInfo.getBytes().length);
                dataWriter.write(hdInfo.getBytes());
            }

            if (reqinformation != null) {
                // the extra fields follow the last written index
                int packetIndex = hasHdInfo ? 10 : 9;
                dataWriter.write(packetIndex++);
                // The first six extra fields are empty, and only the seventh carries
                // reqinformation.
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(0);

                dataWriter.write(packetIndex++);
                dataWriter.writeShort(reqinformation.getBytes().length);
                dataWriter.write(reqinformation.getBytes());
            }

            byte[] data = outputStream.toByteArray();
            return data;
        } catch (Exception e) {

        } finally {
            try {
                dataWriter.close();
            } catch (IOException e) {
            }
        }
        return null;
    }
}
