/*
 * Logs the user into simulated trading accounts: a plain simulated account, simulated US and Hong
 * Kong stock accounts, and a simulated margin account. For the US, Hong Kong and margin accounts,
 * a network client first sends an "islaunched" query through MiddlewareProxy.request. On code "0"
 * it logs in with the returned user id; otherwise it sends an "add_user" request and logs in with
 * the id returned there. Each login goes through WeituoLoginManager with one of three
 * WeituoLoginStatusCallBack fields, which build account objects, hand them to
 * WeituoAccountManager, and post messages to a main-looper Handler that navigates or shows a
 * one-button dialog. The plain simulated login stores its account in RuntimeDataManager before
 * logging in and reports results to one shared MoniWeituoLoginStatListener, so callers should set
 * that listener before calling loginMoni.
 */
package com.evtanix.android.weituo.moni;

import unnamed.PageData;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.android.weituo.yyb.WeituoLoginManager;
import com.evtanix.android.weituo.yyb.WeituoLoginManager.WeituoLoginStatusCallBack;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.UserInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 模拟账户处理管理者
 */
public class WeituoLoginMoniManager {
    /**
     * 模拟未绑定手机号
     */
    public static final int LOGIN_TYEP_NO_BIND_MOBILE = 1;

    /**
     * 模拟未开户
     */
    public static final int LOGIN_TYEP_NO_OPEN_MONI = 2;

    /**
     * 开通模拟
     */
    public static final int LOGIN_TYPE_OPEN_MONI = 3;

    /**
     * 再次系统查询
     */
    public static final int LOGIN_TYPE_REQUEST_AGAIN = 4;

    /**
     * 已经登录
     */
    public static final int LOGIN_TYPE_LOGINED = 5;

    /**
     * 提示绑定手机号码
     */
    public static final int LOGIN_TYPE_NOTIFY_BINDMONI = 6;

    /**
     * 模拟营业部ID
     */
    public static final String LOGIN_MONI_YYBID = "0";

    /**
     * 模拟证券商
     */
    public static final String MONI_QSID = "56";

    /**
     * 模拟营业部
     */
    public static final String MONI_YYBID = "1";

    private static final String MNMG_WTID = "4691";

    /**
     * Besides being the second field of MNMG_YYBINFO, this id picks the US branch in
     * mMNGMGLoginCallBack, the account reuse check in loginWeiTuoMNMG, and the WeituoYYBInfo
     * lookup in both US network clients.
     */
    private static final String MNMG_QSID = "90008";

    /**
     * Hong Kong counterpart of MNMG_YYBINFO, passed by MNGGNetClient. Its second field equals the
     * literal "90011" that the Hong Kong paths compare qsid against.
     */
    private static final String MNGG_YYBINFO = "4811#90011#1#0";

    private static final String MNMG_DTKLTYPE = "1";

    private static final String MNMG_ZZTYPE = "0";

    /**
     * Joins the four US fields with '#', giving "4691#90008#1#0". This has the same layout as
     * MNGG_YYBINFO and is passed as the wtInfo of loginMNGMG for every US simulated login.
     */
    private static final String MNMG_YYBINFO = MNMG_WTID + "#" + MNMG_QSID + "#" + MNMG_DTKLTYPE + "#" + MNMG_ZZTYPE;

    private static final String US_YYBFUNC = "0001";

    /**
     * 默认情况下，模拟账户的开户资金
     */
    private static final int MONI_KHZJ = 200000;

    /**
     * An add_user reply carrying this code is mapped by parseXMLStruct to LOGIN_TYPE_REQUEST_AGAIN
     * rather than to a failure.
     */
    private static final String MONI_OPEN_BEEN = "-100";

    /**
     * Created lazily by getInstance. All callers share this one object, and with it mMoniAccount
     * and mLoginStatListener.
     */
    private static WeituoLoginMoniManager mInstance;

    /**
     * 模拟营业部登录
     */
    private static final String MONI_YYB_INFO = "555#" + MONI_QSID + "#1#0#";
    /**
     * Message codes for mHandler. The callbacks and network clients post these instead of acting
     * directly, so navigation and dialogs run on the main looper.
     */
    private static final int HANDLER_JUMP_RZRQ = 1;
    private static final int HANDLER_SHOW_DIALOG = 2;
    private static final int HANDLER_JUMP_MNMG = 3;
    private static final int HANDLER_JUMP_MNGG = 4;
    /**
     * Key of the user id in reply rows. It is read by the islaunched replies and by the static
     * getMoniAccount.
     */
    private static final String KEY_USRID = "usrid";
    /**
     * 融资融券登录成功
     */
    private static final int RZRQ_LOGIN_TYPE_SUCCESS = 3044;
    private static final String WEI_TUO_YYB_INFO_ACCOUNT_TYPE_MONEY = "资金帐号";

    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static WeituoLoginMoniManager getInstance() {
        if (mInstance == null) {
            mInstance = new WeituoLoginMoniManager();
        }
        return mInstance;
    }

    private WeituoLoginMoniManager() {
    }

    /**
     * Last account given to loginMoni or setMoniAccount. It is returned by getMoniAccount and is
     * not cleared on logout or failure.
     */
    private MoniAccount mMoniAccount;

    /**
     * Only stored and returned through its setter and getter. Nothing in this class logs in with
     * it.
     */
    private MoniAccount mDefaultMoniAccount;

    /**
     * The single receiver of plain simulated login results. Setting a new listener replaces the
     * old one, and loginMoni with a listener argument also overwrites it.
     */
    private MoniWeituoLoginStatListener mLoginStatListener;


    /**
     * Bound to the main looper, so a message posted from any thread is handled on the UI thread,
     * where dialogs and page actions must run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_JUMP_RZRQ: {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2832));
                    break;
                }
                case HANDLER_SHOW_DIALOG:
                    // A message without a String payload is dropped. showDialog also ignores an
                    // empty string.
                    if (msg.obj instanceof String) {
                        showDialog((String) msg.obj);
                    }
                    break;
                case HANDLER_JUMP_MNMG: {
                    MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 3701, 3705));
                    break;
                }
                case HANDLER_JUMP_MNGG: {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2911));
                    break;
                }
                default:
                    break;
            }

        }

        ;
    };

    /**
     * notifyLoginStat receives one of the LOGIN_TYPE constants with the parsed reply (null for
     * LOGIN_TYPE_LOGINED). notifyShowDialog receives a title and its content.
     */
    interface MoniWeituoLoginStatListener {
        void notifyLoginStat(int stat, PageData loginResult);

        void notifyShowDialog(String title, String content);
    }

    public void setLoginStatListener(MoniWeituoLoginStatListener listener) {
        mLoginStatListener = listener;
    }

    public void removeLoginStatListener() {
        mLoginStatListener = null;
    }

    public MoniAccount getMoniAccount() {
        return mMoniAccount;
    }

    /**
     * Callback for the plain simulated login. Its success and failure hooks are empty, so results
     * reach the caller only through handleReceiveData: text replies go to handleTextStruct,
     * resource replies to handleResStruct, and both end at mLoginStatListener.
     */
    private WeituoLoginStatusCallBack weituoLoginStateListener =
            new WeituoLoginStatusCallBack() {
                @Override
                public void onWeituoLoginSuccess(String accountId, String qsid, TransLoginInfo loginInfo) {

                }

                @Override
                public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo loginInfo) {
                    if (stuffBaseStruct == null) {
                        return;
                    }
                    if (stuffBaseStruct instanceof StuffTextStruct) {
                        handleTextStruct((StuffTextStruct) stuffBaseStruct);
                    } else if (stuffBaseStruct instanceof StuffResourceStruct) {
                        handleResStruct((StuffResourceStruct) stuffBaseStruct);
                    }
                }

                @Override
                public void onWeituoLoginFaild(String accountId, String qsid, TransLoginInfo loginInfo) {

                }
            };

    /**
     * 模拟美股、港股登录回调
     */
    private WeituoLoginStatusCallBack mMNGMGLoginCallBack = new WeituoLoginStatusCallBack() {
        // Chooses the page by broker id: MNMG_QSID posts the US jump, "90011" posts the Hong Kong
        // jump, and any other qsid leads to no navigation.
        @Override
        public void onWeituoLoginSuccess(String accountId, String qsid, TransLoginInfo loginInfo) {
            if (TextUtils.equals(qsid, MNMG_QSID)) {
                mHandler.sendEmptyMessage(HANDLER_JUMP_MNMG);
            } else if (TextUtils.equals(qsid, "90011")) {
                mHandler.sendEmptyMessage(HANDLER_JUMP_MNGG);
            }
        }

        @Override
        public void onWeituoLoginFaild(String accountId, String qsid, TransLoginInfo loginInfo) {
            // Any failure shows the same generic simulated-login error text, whatever the server
            // returned.
            Message msg = new Message();
            msg.what = HANDLER_SHOW_DIALOG;
            msg.obj = HexinApplication.getHxApplication().getString(R.string.moni_mg_tip_login_error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo loginInfo) {
            // Only resource replies of type 1 are handled. With login info, nature type 3 (US) or
            // 4 (Hong Kong) builds an account through createMNGMGAccount and registers it; other
            // nature types add nothing. When login info is null, the error dialog is shown
            // instead.
            if (stuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuffBaseStruct;
                if (struct.getType() == 1) {
                    if (loginInfo != null) {
                        if (loginInfo.accountNatureType == 3) {
                            BaseAccount weituoAccount = createMNGMGAccount(loginInfo);
                            WeituoAccountManager.getInstance().addAccount(weituoAccount);
                        } else if (loginInfo.accountNatureType == 4) {
                            //港股
                            BaseAccount weituoAccount = createMNGMGAccount(loginInfo);
                            WeituoAccountManager.getInstance().addAccount(weituoAccount);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = HANDLER_SHOW_DIALOG;
                        msg.obj = HexinApplication.getHxApplication().getString(R.string.moni_mg_tip_login_error);
                        mHandler.sendMessage(msg);
                    }

                }
            }
        }
    };

    /**
     * 融资融券登录回调
     */
    private WeituoLoginStatusCallBack mRZRQLoginCallBack = new WeituoLoginStatusCallBack() {
        @Override
        public void onWeituoLoginSuccess(String accountId, String qsid, TransLoginInfo loginInfo) {
            // Success only navigates. The margin account itself is registered earlier in
            // handleReceiveData.
            mHandler.sendEmptyMessage(HANDLER_JUMP_RZRQ);
        }

        @Override
        public void onWeituoLoginFaild(String accountId, String qsid, TransLoginInfo loginInfo) {

        }

        @Override
        public void handleReceiveData(StuffBaseStruct stuffBaseStruct, TransLoginInfo loginInfo) {
            // Only text replies matter for margin login, so resource replies and null are ignored.
            if (stuffBaseStruct == null || !(stuffBaseStruct instanceof StuffTextStruct)) {
                return;
            }
            StuffTextStruct struct = (StuffTextStruct) stuffBaseStruct;
            // RZRQ_LOGIN_TYPE_SUCCESS marks a successful margin login. The code then builds a
            // margin account with the fixed "555"/"56" branch info, copies in the account and
            // trading password from loginInfo, and marks it logged in before storing it.
            if (struct.getId() == RZRQ_LOGIN_TYPE_SUCCESS) {
                if (loginInfo!=null) {
                    // 模拟组合信息填充
                    WeituoYYBInfo yybInfo = new WeituoYYBInfo();
                    yybInfo.wtid = "555";
                    yybInfo.qsid = "56";
                    yybInfo.dtkltype = MNMG_DTKLTYPE;
                    yybInfo.zztype = MNMG_ZZTYPE;

                    AccountMoniRZRQ mRzrqAccount = new AccountMoniRZRQ();
                    mRzrqAccount.setAccount(loginInfo.strAccount);
                    mRzrqAccount.setRzrqPwd(loginInfo.strPwdJY);
                    mRzrqAccount.setWeituoYYBInfo(yybInfo);
                    mRzrqAccount.loginSuccess();
                    WeituoAccountManager.getInstance().setMoniRZRQAccount(mRzrqAccount);

                }
            } else {
                // Any other text id is treated as a server message and shown as it is, unless
                // empty.
                String content = struct.getContent();
                if (!TextUtils.isEmpty(content)) {
                    Message msg = new Message();
                    msg.what = HANDLER_SHOW_DIALOG;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * The parameter is used as the dialog's body. The title is always the fixed exit_dialog_title
     * string. Without a live, non-finishing activity from MiddlewareProxy, nothing is shown.
     */
    private void showDialog(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Activity activity = MiddlewareProxy.getHexin();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = DialogFactory.getOneBtnDialog(activity, activity.getString(R.string.exit_dialog_title), title,
                activity.getString(R.string.button_ok));
        if (dialog != null) {
            View ok_btn = dialog.findViewById(R.id.ok_btn);
            if (ok_btn != null) {
                // The OK button only dismisses the dialog. No further action is tied to it.
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
        }
    }


    /**
     * Only id 0 with both caption and content is forwarded, as a dialog request to the listener.
     * Every other id, or a missing field, is ignored without notice.
     */
    private void handleTextStruct(StuffTextStruct struct) {
        if (struct == null) {
            return;
        }

        int id = struct.getId();

        String caption = struct.getCaption();

        String content = struct.getContent();

        if (id == 0) {
            if (caption != null && content != null) {
                if (mLoginStatListener != null) {
                    mLoginStatListener.notifyShowDialog(caption, content);
                }
            }
        }
    }

    /**
     * Resource type 4 carries an XML reply (account query or open result), and type 1 marks the
     * login result. Other types are ignored.
     */
    private void handleResStruct(StuffResourceStruct struct) {
        int type = struct.getType();
        switch (type) {
            case 4: {
                parseXMLStruct(struct);
                break;
            }
            case 1: {
                parseDESCRYPTStruct(struct);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null struct or buffer is reported as a system notice and recorded as a trade exception.
     * Otherwise the account is saved and the listener gets LOGIN_TYPE_LOGINED with no data. The
     * timing record at the end runs after either branch.
     */
    private void parseDESCRYPTStruct(StuffResourceStruct struct) {
        if (struct == null || struct.getBuffer() == null) {

            if (mLoginStatListener != null) {
                mLoginStatListener
                        .notifyShowDialog(
                                HexinApplication
                                        .getHxApplication().getResources().getString(R.string.system_info),
                                HexinApplication
                                        .getHxApplication().getResources().getString(R.string.weituo_notice));
            }
            MiddlewareProxy.recordWeituoException(4, -1);
        } else {
            saveState();

            if (mLoginStatListener != null) {
                mLoginStatListener.notifyLoginStat(LOGIN_TYPE_LOGINED, null);
            }
        }

        Log.speedRecord(2602, 1803, struct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Builds the account that WeituoAccountManager exposes, from the MoniAccount that loginMoni
     * stored in RuntimeDataManager. If buildWeituoLoginInfo cleared that stored account in
     * between, this returns without saving anything.
     */
    protected void saveState() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimeDataManager == null) {
            return;
        }
        WeituoYYBInfo yybInfo = new WeituoYYBInfo();
        MoniAccount moniAccount = runtimeDataManager.getMoniAccount();
        if (moniAccount == null) {
            return;
        }
        // The cast expects nature type 5 to produce an AccountMoni. loginMoni passes the same 5 to
        // loginWeiTuo.
        AccountMoni mMniAccount = (AccountMoni) BaseAccount.generateAccountByAccountNatureType(5);
        mMniAccount.loginSuccess();
        mMniAccount.setAccount(moniAccount.zjzh);
        yybInfo.wtid = "555";
        yybInfo.qsid = "56";
        yybInfo.addAccount(mMniAccount);
        yybInfo.isMoni = true;
        // Both the branch name and the broker name are taken from moniAccount.yybname.
        yybInfo.yybname = moniAccount.yybname;
        yybInfo.qsname = moniAccount.yybname;

        mMniAccount.setWeituoYYBInfo(yybInfo);

        WeituoAccountManager.getInstance().setMoniAccount(mMniAccount);
    }

    /**
     * Without a listener, the reply is not even parsed. query_account replies only report when the
     * bound mobile is missing, and add_user replies always report an open state.
     */
    private void parseXMLStruct(StuffResourceStruct struct) {
        if (mLoginStatListener == null) {
            return;
        }
        PageData parseResult = new PageData();
        HexinUtils.stuffXml(new ByteArrayInputStream(struct.getBuffer()), parseResult);
        String type = parseResult.type;
        if (TextUtils.equals(type, "query_account")) {
            Vector<HashMap<String, String>> vector = parseResult.items;
            if (WeiTuoUtil.getListSize(vector) > 0) {
                HashMap<String, String> moniInfoMap = vector.get(0);
                String ckmobile = moniInfoMap.get("ckmobile");
                // The first row's ckmobile is stored as the user's mobile even when it is empty or
                // null. A non-empty mobile sends no notification at all.
                MiddlewareProxy.setUserMobile(ckmobile);
                if (TextUtils.isEmpty(ckmobile)) {
                    RuntimeDataManager runtimeDataManager = MiddlewareProxy
                            .getmRuntimeDataManager();
                    // If the runtime data says a valid mobile was already entered, the listener
                    // gets LOGIN_TYEP_NO_BIND_MOBILE plus a bind prompt. Otherwise it gets only
                    // LOGIN_TYPE_NOTIFY_BINDMONI.
                    if (runtimeDataManager != null && runtimeDataManager.isHasInputRightMobile()) {
                        mLoginStatListener.notifyLoginStat(LOGIN_TYEP_NO_BIND_MOBILE, parseResult);
                        mLoginStatListener
                                .notifyShowDialog(
                                        HexinApplication.getHxApplication().getResources().getString(R.string.mobile_bind_title),
                                        HexinApplication.getHxApplication().getResources().getString(R.string.mobile_bind_content));
                    } else {
                        mLoginStatListener.notifyLoginStat(LOGIN_TYPE_NOTIFY_BINDMONI, parseResult);
                    }
                }
            }
        } else if (TextUtils.equals("add_user", type)) {
            //根据code知道开通状态
            String code = parseResult.code;
            // Maps the reply code to a state: "-100" gives LOGIN_TYPE_REQUEST_AGAIN (4), "0" gives
            // LOGIN_TYPE_OPEN_MONI (3), and any other code, null included, gives
            // LOGIN_TYEP_NO_OPEN_MONI (2).
            int state;
            if(WeituoLoginMoniManager.MONI_OPEN_BEEN.equals(code)){
                state=  LOGIN_TYPE_REQUEST_AGAIN;
            }else if("0".equals(code)){
                state = LOGIN_TYPE_OPEN_MONI;
            }else{
                state=  LOGIN_TYEP_NO_OPEN_MONI;
            }
            mLoginStatListener.notifyLoginStat(state, parseResult);
        }
    }

    /**
     * The account id comes from the reply title. The branch id is fixed at MONI_YYBID ("1"), and
     * the opening funds at "200000". The branch name is set to an empty string, not null.
     */
    public MoniAccount createMoniAccount(PageData parseResult) {
        MoniAccount account = new MoniAccount();
        account.yybid = MONI_YYBID;
        account.yybname = "";
        account.zjzh = parseResult.title;
        account.khzj = String.valueOf(MONI_KHZJ);
        return account;
    }


    /**
     * Copies ten reply fields onto the account, creating one when moniAccount is null. A key
     * missing from the map overwrites that field with null. The map itself must be non-null, and
     * "usrid" becomes zjzh.
     */
    public static MoniAccount getMoniAccount(MoniAccount moniAccount,
                                             Map<String, String> map) {
        if (moniAccount == null) {
            moniAccount = new MoniAccount();
        }
        String userId = map.get(KEY_USRID);
        String yybid = map.get("yybid");
        String khzj = map.get("khzj");
        String yybname = map.get("yybname");
        String flagend = map.get("flagend");
        String opendate = map.get("opendate");
        String jssj = map.get("jssj");
        String flagstart = map.get("flagstart");
        String zcrq = map.get("zcrq");
        String name = map.get("name");
        moniAccount.zjzh = userId;
        moniAccount.yybid = yybid;
        moniAccount.khzj = khzj;
        moniAccount.yybname = yybname;
        moniAccount.flagend = flagend;
        moniAccount.opendate = opendate;
        moniAccount.jssj = jssj;
        moniAccount.flagstart = flagstart;
        moniAccount.zcrq = zcrq;
        moniAccount.name = name;
        return moniAccount;
    }


    /**
     * Needs non-null zjzh and yybid, or it silently does nothing. The account is stored in
     * RuntimeDataManager before the login starts, because saveState reads it from there when the
     * success reply arrives.
     */
    public void loginMoni(MoniAccount moniAccount) {
        if (moniAccount == null || moniAccount.zjzh == null || moniAccount.yybid == null) {
            return;
        }
        WeituoLoginManager loginManager = WeituoLoginManager.getInstance();
        if (loginManager == null) {
            return;
        }
        RuntimeDataManager runtimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setMoniAccount(moniAccount);
        }
        mMoniAccount = moniAccount;
        // Produces "555#56#1#0", the same value as MONI_YYB_INFO without its trailing '#'.
        String otherInfo = new StringBuilder().append("555").append("#").append(MONI_QSID)
                .append("#").append("1").append("#")
                .append("0").toString();
        TransLoginInfo transLoginInfo = new TransLoginInfo(moniAccount.zjzh, "", "",
                "0", "0", "", otherInfo, "0", false,
                "1", false);

        // Nature type 5 here matches the AccountMoni type that saveState creates for the result.
        WeituoLoginManager.getInstance().loginWeiTuo(weituoLoginStateListener,
                transLoginInfo, 0, 5,1,1);
    }

    /**
     * The listener is replaced only when the account checks pass. An invalid account leaves the
     * previous listener in place.
     */
    public void loginMoni(MoniAccount moniAccount, MoniWeituoLoginStatListener moniLoginStatListener) {
        if (moniAccount == null || moniAccount.zjzh == null || moniAccount.yybid == null) {
            return;
        }
        WeituoLoginManager loginManager = WeituoLoginManager.getInstance();
        if (loginManager == null) {
            return;
        }
        mLoginStatListener = moniLoginStatListener;

        loginMoni(moniAccount);
    }

    /**
     * Prefers the account stored in RuntimeDataManager and falls back to the first entry of the
     * dasai list. If both are missing or empty, nothing happens.
     */
    public void reLoginMoni() {
        RuntimeDataManager runtimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            MoniAccount moniAccount = runtimeDataManager.getMoniAccount();
            if (moniAccount != null) {
                loginMoni(moniAccount);
            } else {
                List<MoniAccount> moniDasaiList = runtimeDataManager.getMoniDasaiList();
                if (moniDasaiList != null && moniDasaiList.size() > 0) {
                    moniAccount = moniDasaiList.get(0);
                    loginMoni(moniAccount);
                }
            }

        }
    }

    /**
     * 登录模拟美股、港股
     */
    public void loginMNGMG(String userId, String wtInfo, int loginType, WeituoYYBInfo yybInfo) {
        // yybInfo is dereferenced here, so callers must pass a non-null one. Its branch and broker
        // names are stored in the login info, and createMNGMGAccount later looks the branch info
        // up by that broker name.
        TransLoginInfo loginInfo = new TransLoginInfo(userId, "", "",
                "0", "1", "", wtInfo, "0", false,
                "1", false);
        loginInfo.setMoniYYBInfo(yybInfo.yybname, yybInfo.qsname);
        WeituoLoginManager.getInstance().loginWeiTuo(mMNGMGLoginCallBack,
                loginInfo, 0, loginType, yybInfo, 1, 1);
    }


    /**
     * 登录美股模拟
     */
    public void loginWeiTuoMNMG() {
        // The last selected account is reused only when it is a US account that has logged in
        // before (login time above 0) under MNMG_QSID. Otherwise the islaunched/add_user sequence
        // starts.
        BaseAccount oldAccount = WeituoAccountUtils.getLastSelectAccount(3);
        if (oldAccount instanceof AccountUS && oldAccount.getLoginSuccessTime() > 0 && TextUtils.equals(MNMG_QSID, oldAccount.getQsId())) {
            oldAccount.selectSuccess();
            MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 3701, 3705));
        } else {
            mianmiLoginMG();
        }
    }

    /**
     * 用当前用户信息查询美股模拟是否已开通
     */
    public void mianmiLoginMG() {
        // With no user info, no query is sent and the caller gets no notice.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getUserName();
            String userId = userInfo.getUserid();
            new MNMGIsOpenNetClient(userName, userId).request();
        }
    }

    /**
     * 登录港股模拟
     */
    public void loginWeituoMNGG() {
        BaseAccount oldAccount = WeituoAccountUtils.getLastSelectAccount(3);
        // Same reuse rule as the US path, but it needs an AccountHK under "90011" and jumps with
        // EQGotoFrameAction(0, 2911) directly.
        if (oldAccount instanceof AccountHK && oldAccount.getLoginSuccessTime() > 0 && TextUtils.equals("90011", oldAccount.getQsId())) {
            oldAccount.selectSuccess();
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2911));
        } else {
            mianmiLoginGG();
        }
    }

    /**
     * 用当前用户信息查询港股模拟是否已开通
     */
    public void mianmiLoginGG() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getUserName();
            String userId = userInfo.getUserid();
            new MNGGNetClient(userName, userId).request();
        }
    }

    /**
     * 登录融资融券
     */
    public void loginWeiTuoRZRQ(String account) {
        // Starts the margin sequence. RZRQIsOpenNetClient falls back to RZRQOpenNetClient, and
        // both end in loginRZRQ.
        new RZRQIsOpenNetClient(account).request();
    }

    /**
     * The parameter is the user id from the reply, and it becomes the login account. The nature
     * type passed to loginWeiTuo is 8, not the 2 given to buildWeituoLoginInfo.
     */
    public void loginRZRQ(String loginType) {
        TransLoginInfo mTransLoginInfo = buildWeituoLoginInfo("", 0,
                0, "", loginType,
                "", 2, false);
        WeituoLoginManager.getInstance().loginWeiTuo(mRZRQLoginCallBack,
                mTransLoginInfo, 0,8,1,1);
    }

    /**
     * 构建登录信息
     */
    public TransLoginInfo buildWeituoLoginInfo(String otherInfo, int dktlType, int zztype, String yybId,
                                               String zjzh, String accountType, int accountNatureType,boolean savePassword) {
        // As a side effect, this clears the simulated account stored in RuntimeDataManager. After
        // a margin login, saveState therefore saves nothing, and reLoginMoni falls back to the
        // dasai list.
        RuntimeDataManager runtimeDataManager = MiddlewareProxy
                .getmRuntimeDataManager();
        if (runtimeDataManager != null) {
            runtimeDataManager.setMoniAccount(null);
        }

        // The fixed MONI_YYB_INFO goes into the slot where loginMoni puts its otherInfo, while the
        // otherInfo argument goes into the third slot.
        TransLoginInfo transLoginInfo = new TransLoginInfo(zjzh, accountType, otherInfo, dktlType + "",
                zztype + "", yybId, MONI_YYB_INFO, "0", savePassword, "1", false);
        return transLoginInfo;
    }


    /**
     * Sends the US add_user request. On code "0", the reply title is taken as the new user id and
     * logged in with type 3. Any other code shows the title, or a default open-failure text if the
     * title is empty.
     */
    private class MNMGOpenNetClient implements NetWorkClinet {
        private String account;
        private String userId;

        private MNMGOpenNetClient(String account, String userId) {
            this.account = account;
            this.userId = userId;
        }

        @Override
        public void request() {
            String createIsOpenRequest = createIsOpenRequest();
            if (createIsOpenRequest == null) {
                return;
            }
            MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), createIsOpenRequest);
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            // The branch info is looked up before the reply is checked, so it is fetched even for
            // replies that fail.
            WeituoYYBInfo yybInfo = HkUsYYBInfoManager.getGmgYYBInfoById(MNMG_QSID);
            if (stuff instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuff;

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(struct.getBuffer());
                PageData parseResult = new PageData();
                HexinUtils.stuffXml(byteArrayInputStream, parseResult);

                if (TextUtils.equals(parseResult.code, "0")) {
                    String userid = parseResult.title;
                    loginMNGMG(userid, MNMG_YYBINFO, 3, yybInfo);

                } else if (mHandler != null) {
                    String message = parseResult.title;
                    if (TextUtils.isEmpty(message)) {
                        message = HexinApplication.getHxApplication().getString(R.string.moni_mg_tip_kaihu_error);
                    }
                    Message msg = new Message();
                    msg.what = HANDLER_SHOW_DIALOG;
                    msg.obj = message;
                    mHandler.sendMessage(msg);
                }

            }
            // The client unregisters itself after every reply, including non-resource ones, so the
            // request is never retried.
            QueueManagement.remove(this);
        }

        /**
         * For name "a" and id "7", the result is
         * "host=trade\r\nurl=verify/mnmg.php?reqtype=add_user&username=" plus the encoded "a",
         * then "&p_userid=7&yybid=1&init=1".
         */
        private String createIsOpenRequest() {
            StringBuilder sb = new StringBuilder();

            sb.append("host=");
            sb.append("trade");

            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/mnmg.php");

            sb.append("?");
            sb.append("reqtype=");
            sb.append("add_user");
            sb.append("&username=");
            sb.append(WeituoLoginMoni.encodeParam(account));
            sb.append("&p_userid=");
            sb.append(userId);
            sb.append("&yybid=");
            sb.append("1");
            sb.append("&init=");
            sb.append("1");

            return sb.toString();
        }
    }

    /**
     * Asks whether the US account exists. On code "0", the first row's "usrid" is logged in with
     * type 3. Any other code chains to MNMGOpenNetClient with the same name and id, which creates
     * the account.
     */
    private class MNMGIsOpenNetClient implements NetWorkClinet {
        private String account;
        private String userId;

        private MNMGIsOpenNetClient(String account, String userId) {
            this.account = account;
            this.userId = userId;
        }


        @Override
        public void request() {
            String createIsOpenRequest = createIsOpenRequest();
            if (createIsOpenRequest == null) {
                return;
            }
            MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), createIsOpenRequest);
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            WeituoYYBInfo yybInfo = HkUsYYBInfoManager.getGmgYYBInfoById(MNMG_QSID);
            if (stuff instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuff;

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(struct.getBuffer());
                PageData parseResult = new PageData();
                HexinUtils.stuffXml(byteArrayInputStream, parseResult);
                if (TextUtils.equals(parseResult.code, "0")) {
                    Vector<HashMap<String, String>> vector = parseResult.items;
                    HashMap<String, String> map = vector.get(0);
                    if (map != null) {
                        String userid = map.get(KEY_USRID);
                        loginMNGMG(userid, MNMG_YYBINFO, 3, yybInfo);
                    }

                } else {
                    MNMGOpenNetClient netClient = new MNMGOpenNetClient(account, userId);
                    netClient.request();
                }

            }
            QueueManagement.remove(this);
        }

        /**
         * The US islaunched query is keyed only by the encoded user name. userId is kept only for
         * the follow-up add_user request.
         */
        private String createIsOpenRequest() {
            StringBuilder sb = new StringBuilder();

            sb.append("host=");
            sb.append("trade");

            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/mnmg.php");

            sb.append("?");
            sb.append("reqtype=");
            sb.append("islaunched");
            sb.append("&p_name=");
            sb.append(WeituoLoginMoni.encodeParam(account));
            sb.append("&p_yybid=");
            sb.append("1");

            return sb.toString();
        }
    }

    /**
     * Creates the margin account. On code "0", the reply title is passed to loginRZRQ as the
     * account. Otherwise the title, or a default open-failure text, is shown in a dialog.
     */
    public class RZRQOpenNetClient implements NetWorkClinet {
        private String account;

        public RZRQOpenNetClient(String account) {
            this.account = account;
        }

        @Override
        public void request() {
            String createIsOpenRequest = createIsOpenRequest();
            if (createIsOpenRequest == null) {
                return;
            }
            MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), createIsOpenRequest);
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff != null && stuff instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuff;
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(struct.getBuffer());
                PageData parseResult = new PageData();
                HexinUtils.stuffXml(byteArrayInputStream, parseResult);
                if (TextUtils.equals(parseResult.code, "0")) {
                    String loginType = parseResult.title;
                    loginRZRQ(loginType);
                } else {

                    if (mHandler != null) {
                        String message = parseResult.title;
                        if (TextUtils.isEmpty(message)) {
                            message = HexinApplication.getHxApplication().getString(R.string.moni_mg_tip_kaihu_error);
                        }
                        Message msg = new Message();
                        msg.what = HANDLER_SHOW_DIALOG;
                        msg.obj = message;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            QueueManagement.remove(this);
        }

        /**
         * Only usrname, yybid=1 and init=1 carry values. The password, ID card, email, real name,
         * address and mobile keys are sent empty, and the account is appended as given.
         */
        private String createIsOpenRequest() {
            StringBuilder sb = new StringBuilder();

            sb.append("host=");
            sb.append("trade");
            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/rzrq.php");
            sb.append("?");

            sb.append("reqtype=");
            sb.append("add_user");
            sb.append("&usrname=");
            sb.append(account);
            //密码
            sb.append("&pwd=");
            //身份证
            sb.append("&idcard=");
            //邮箱
            sb.append("&email=");
            //真实姓名
            sb.append("&p_realname=");
            //住址
            sb.append("&address=");
            //营业部
            sb.append("&yybid=");
            sb.append("1");
            //手机号
            sb.append("&mobile=");
            sb.append("&init=");
            sb.append("1");

            return sb.toString();
        }
    }

    /**
     * On code "0", the first row's "usrid" goes to loginRZRQ. If there are no rows, nothing is
     * logged in. Any other code creates the account through RZRQOpenNetClient.
     */
    public class RZRQIsOpenNetClient implements NetWorkClinet {
        private String account;

        public RZRQIsOpenNetClient(String account) {
            this.account = account;
        }

        @Override
        public void request() {
            String createIsOpenRequest = createIsOpenRequest();
            if (createIsOpenRequest == null) {
                return;
            }
            MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), createIsOpenRequest);
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            if (stuff != null && stuff instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuff;

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(struct.getBuffer());
                PageData parseResult = new PageData();
                HexinUtils.stuffXml(byteArrayInputStream, parseResult);

                if (TextUtils.equals(parseResult.code, "0")) {
                    Vector<HashMap<String, String>> vector = parseResult.items;
                    HashMap<String, String> map = vector != null && vector.size() > 0 ? vector.get(0) : null;
                    if (map != null) {
                        String loginType = map.get(KEY_USRID);
                        loginRZRQ(loginType);
                    }

                } else {
                    RZRQOpenNetClient zrzqOpenNetClient = new RZRQOpenNetClient(account);
                    zrzqOpenNetClient.request();
                }
            }

            // Unregistered after every reply, whichever branch ran.
            QueueManagement.remove(this);
        }

        private String createIsOpenRequest() {
            StringBuilder sb = new StringBuilder();
            sb.append("host=");
            sb.append("trade");
            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/rzrq.php");
            sb.append("?");
            sb.append("reqtype=");
            sb.append("islaunched");
            sb.append("&p_name=");
            sb.append(account);
            sb.append("&p_yybid=");
            sb.append("1");
            return sb.toString();
        }
    }

    /**
     * Runs both Hong Kong steps in one object. The first request is islaunched, and on a failing
     * code the same instance flips isOpen and sends add_user, so it stays registered in
     * QueueManagement until the second reply.
     */
    private class MNGGNetClient implements NetWorkClinet {

        private String mAccountName;
        private String mUserid;

        /**
         * true means the next request is islaunched. It is set to false at most once, after the
         * first failing reply.
         */
        private boolean isOpen = true;

        public MNGGNetClient(String accountname, String userid) {
            this.mAccountName = accountname;
            this.mUserid = userid;
        }

        @Override
        public void request() {
            if (isOpen) {
                String createIsOpenRequest = createIsOpenRequestValue();
                MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), createIsOpenRequest);

            } else {
                String content = createOpenRequestValue();
                MiddlewareProxy.request(2110, 1101, QueueManagement.getInstanceId(this), content);
            }
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            WeituoYYBInfo yybInfo = HkUsYYBInfoManager.getGmgYYBInfoById("90011");
            if (stuff instanceof StuffResourceStruct) {
                StuffResourceStruct struct = (StuffResourceStruct) stuff;

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(struct.getBuffer());
                PageData parseResult = new PageData();
                HexinUtils.stuffXml(byteArrayInputStream, parseResult);

                // Code "0" logs in with type 4 and MNGG_YYBINFO. The only difference between the
                // two steps is where the user id is read from.
                if (TextUtils.equals(parseResult.code, "0")) {
                    String userid;
                    // After islaunched, the user id is the "usrid" value of the first row. After
                    // add_user, it is parseResult.title instead.
                    if (isOpen) {
                        Vector<HashMap<String, String>> vector = parseResult.items;
                        HashMap<String, String> map = vector.get(0);
                        if (map != null) {
                            userid = map.get(KEY_USRID);
                            loginMNGMG(userid, MNGG_YYBINFO, 4, yybInfo);
                        }
                    } else {
                        userid = parseResult.title;
                        loginMNGMG(userid, MNGG_YYBINFO, 4, yybInfo);
                    }

                    QueueManagement.remove(this);
                } else {

                    // First failure: switch to add_user and resend from this same client. Second
                    // failure: show the reply title, or the default open-failure text, and
                    // unregister.
                    if (isOpen) {
                        isOpen = false;
                        request();
                    } else {

                        if (mHandler != null) {
                            String message = parseResult.title;
                            if (TextUtils.isEmpty(message)) {
                                message = HexinApplication.getHxApplication().getString(R.string.moni_mg_tip_kaihu_error);
                            }
                            Message msg = new Message();
                            msg.what = HANDLER_SHOW_DIALOG;
                            msg.obj = message;

                            mHandler.sendMessage(msg);
                            QueueManagement.remove(this);
                        }
                    }
                }
            } else {
                // A reply that is not a resource struct ends the sequence without any message.
                QueueManagement.remove(this);
            }


        }

        /**
         * Unlike the US and margin queries, the Hong Kong islaunched query is keyed by user id.
         * For id "7" it yields
         * "host=trade\r\nurl=verify/mngg.php?reqtype=islaunched&userid=7&p_yybid=1".
         */
        private String createIsOpenRequestValue() {
            StringBuilder sb = new StringBuilder();

            sb.append("host=");
            sb.append("trade");

            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/mngg.php");

            sb.append("?");
            sb.append("reqtype=");
            sb.append("islaunched");
            sb.append("&userid=");
            sb.append(mUserid);
            sb.append("&p_yybid");
            sb.append("=");
            sb.append("1");
            return sb.toString();
        }

        /**
         * The Hong Kong add_user sends the encoded name and, at the end, the user id. The personal
         * fields stay empty, as in the margin request.
         */
        private String createOpenRequestValue() {
            StringBuilder sb = new StringBuilder();

            sb.append("host=");
            sb.append("trade");

            sb.append("\r\n");
            sb.append("url=");
            sb.append("verify/mngg.php");

            sb.append("?");
            sb.append("reqtype=");
            sb.append("add_user");

            sb.append("&usrname=");
            sb.append(WeituoLoginMoni.encodeParam(mAccountName));
            //密码
            sb.append("&pwd=");
            //身份证
            sb.append("&idcard=");
            //邮箱
            sb.append("&email=");
            //真实姓名
            sb.append("&p_realname=");
            //住址
            sb.append("&address=");
            //营业部
            sb.append("&yybid=");
            sb.append("1");
            //手机号
            sb.append("&mobile=");
            sb.append("&init=");
            sb.append("1");

            sb.append("&userid=");
            sb.append(mUserid);
            return sb.toString();
        }
    }

    public void setMoniAccount(MoniAccount moniAccount) {
        this.mMoniAccount = moniAccount;
    }

    public void setDefaultMoniAccount(MoniAccount defaultMoniAccount) {
        this.mDefaultMoniAccount = defaultMoniAccount;
    }

    public MoniAccount getDefaultMoniAccount() {
        return mDefaultMoniAccount;
    }

    /**
     * Looks up the branch info by the broker name that loginMNGMG stored. Nature type 3 gives an
     * AccountUS and 4 gives an AccountHK, both with account type "1". Any other type returns null.
     * If the lookup fails, the new account is returned unfilled and not logged in.
     */
    private BaseAccount createMNGMGAccount(TransLoginInfo loginInfo) {
        BaseAccount weituoAccount = null;

        WeituoYYBInfo yybInfo = HkUsYYBInfoManager.getGmgYYBInfoByQsName(loginInfo.strQsName);
        if (loginInfo.accountNatureType == 3) {
            weituoAccount = new AccountUS();
            weituoAccount.setAccountType("1");
        } else if (loginInfo.accountNatureType == 4) {
            weituoAccount = new AccountHK();
            weituoAccount.setAccountType("1");
        }
        if (weituoAccount != null && yybInfo != null) {
            weituoAccount.setAccount(loginInfo.strAccount);
            weituoAccount.setQsName(yybInfo.qsname);
            weituoAccount.setQsId(yybInfo.qsid);
            weituoAccount.setWtId(yybInfo.wtid);

            weituoAccount.setWeituoYYBInfo(yybInfo);
            weituoAccount.loginSuccess();
            // The account is also attached to the shared branch info, besides being returned for
            // WeituoAccountManager.
            yybInfo.addAccount(weituoAccount);
        }


        return weituoAccount;
    }
}
