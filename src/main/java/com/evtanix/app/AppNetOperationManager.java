/*
 * Singleton that reacts to the user session: it tracks user-name changes and, when authentication
 * succeeds, refreshes the focused real-time page, builds a cookie URL from the account
 * credentials, and runs post-connect work such as the update check, user-info loading, self-stock
 * sync and local technical-indicator setup. Deferred work goes through one shared static Timer, a
 * main-thread Handler, the activity handler or the Hexin thread pool, so callbacks run on
 * different threads. The isUsernameChange flag set by onNameChanged steers onConnectToServer, and
 * the isParseLocalTechSuccess flag written by parseLocalTech is read later by
 * handleSycnRequestByFlag, so those calls must keep their order. A single VIP-state listener is
 * told the user's VIP state under the instance lock.
 */
package com.evtanix.app;

import unnamed.PageData;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.component.push.GetNewestMessage;
import com.evtanix.android.component.push.PushBadgeHelper;
import com.evtanix.android.service.AutoUpdateManager;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.SelfCodeSyncPCManager;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.common.net.ThsMD5Query;
import com.evtanix.common.net.UserInfoQuery;
import com.evtanix.exception.QueueFullException;
import com.evtanix.exception.handler.ExceptionHandler;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.environment.ThsMD5GetListener;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.middleware.session.AuthProcessListener;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;
import com.evtanix.util.config.UninstallConfig;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Implements UserChangeListener for name and sid changes, AuthProcessListener for auth callbacks,
 * and ThsMD5GetListener so a ThsMD5Query can call back into getThsMd5.
 */
public class AppNetOperationManager implements UserChangeListener, AuthProcessListener,ThsMD5GetListener {

    private static final String TAG = "AppNetOperationManager";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking; the private constructor keeps this the only instance.
     */
    private static AppNetOperationManager instance = new AppNetOperationManager();

    private AppNetOperationManager(){};

    public static AppNetOperationManager getInstance() {
        return instance;
    }

    /**
     * Adds the singleton to the current UserInfo's change listeners so onNameChanged runs; nothing
     * is registered when no UserInfo exists yet.
     */
    public void registerUserchange() {
        UserInfo uf = MiddlewareProxy.getUserInfo();
        if (uf != null) {
            uf.addUserChangeListener(this);
        }
    }

    /**
     * Static so that onDestroy can call it; it removes the same singleton instance that
     * registerUserchange added.
     */
    public static void unRegisterUserchange() {
        UserInfo uf = MiddlewareProxy.getUserInfo();
        if (uf != null) {
            uf.removeUserChangeListener(instance);
        }
    }

    /**
     * Builds a query URL from the account name, MD5 password, expiration value and sid, and hands
     * it to the UI manager's receiveCookie. The credential pair depends on double_authentication:
     * 0 reads the user name and MD5, 10000 reads the THS account and THS MD5. Any other value
     * leaves both null, so only an error message is posted. Each parameter is appended only when
     * non-empty, and each is followed by '&' except sid, so without a sid the URL ends in '&',
     * e.g. ...?uname=abc&passwd=xyz&signvalid=t&.
     */
    public void loadUrlCookie() {
        StringBuffer url = new StringBuffer(
                "http://www.cookie-host.example/docookie.php?");
        String name = null;
        String pwd = null;
        UserInfo uf = MiddlewareProxy.getUserInfo();
        int doubleAuthentication = MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0);
        if (doubleAuthentication == 0) {// 单认证
            name = uf.getUserName();
            pwd = uf.getMd5();
        } else if (doubleAuthentication == 10000) {//双认证
            name = uf.getThsAccount();
            pwd = uf.getThsMD5Pwd();
        }

        if(name!=null && pwd!=null){
                String expironTime = uf.getExpirationData();
            String sid = uf.getSid();
            if (name != null && !"".equals(name)) {
                try {
                    // The name is percent-encoded as GBK. If that charset is unsupported, an error
                    // is posted and an empty name is appended, giving 'uname=&'.
                    name = URLEncoder.encode(name, "GBK");
                } catch (UnsupportedEncodingException e) {

                        ExceptionHandler.postCBASErrorMsg("AppNetOperationManager_loadUrlCookie_Exception:"+e.getMessage());
                    name = "";
                }
                url.append("uname");
                url.append("=");
                url.append(name);
                url.append("&");
            }


            // The password value is appended exactly as stored, without URL encoding.
            if (pwd != null && !"".equals(pwd)) {
                url.append("passwd");
                url.append("=");
                url.append(pwd);
                url.append("&");
            }
            if (expironTime != null && !"".equals(expironTime)) {
                url.append("signvalid");
                url.append("=");
                url.append(expironTime);
                url.append("&");
            }
            if (sid != null && !"".equals(sid)) {
                url.append("sid");
                url.append("=");
                url.append(sid);
            }
            String url_cookie_temp = url.toString();

            AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
            // Without a UI manager, the URL that was built is dropped.
            if (uiManager != null) {
                uiManager.receiveCookie(url_cookie_temp);
            }
        }else{
            // The error message reports only whether the password is null and masks any value as
            // '***', so the MD5 itself does not reach the error log.
            ExceptionHandler.postCBASErrorMsg("AppNetOperationManager_loadUrlCookie:name="+name+", md5:" + (pwd == null ? "null" : "***"));
        }

    }

    /**
     * Set by onNameChanged, and true only when the last change went between two different non-null
     * names. onConnectToServer reads it to choose an immediate self-stock sync and to skip the
     * PC-sync and stock-list time checks.
     */
    private boolean isUsernameChange = false;

    @Override
    public void onNameChanged(String oldName, String newName) {
        // A null on either side, or an unchanged name, clears the flag. For example, 'a' to 'b'
        // sets it, and a later 'b' to 'b' event clears it again.
        if (oldName != null && newName != null && !oldName.equals(newName)) {
            isUsernameChange = true;
            // Default technical indicators are re-initialised unless the previous name starts with
            // 'mt_'.
            if (!oldName.startsWith("mt_")) {
                MyTechDataManager.getInstance().initDefaultTech();
            }
        } else {
            isUsernameChange = false;
        }
    }

    /**
     * Sid changes are ignored here; only name changes affect this class's state.
     */
    @Override
    public void onSidChanged(String oldSid, String newSid) {
    }


    public static void onDestroy() {

        unRegisterUserchange();
    }

    /**
     * 鉴权成功
     */
    public void onAuthSuccess() {

        // The steps run in this order: refresh the focused real-time page, fetch the newest push
        // message when push is supported, rebuild the cookie URL, do the post-connect work, and
        // then report the VIP state. The page refreshes are posted to the activity handler rather
        // than run inline.
        requestHangqingDataAfterAuth();
        
        if(PushBadgeHelper.isSuppotPush()){
            new GetNewestMessage().requestData();
        }

        loadUrlCookie();
        // 连接上服务器后处理一些业务逻辑
        onConnectToServer();

        notifyVipState();
    }

    /**
     * Synchronized on this, the same lock that setVipStateListener takes, so the listener cannot
     * be swapped mid-notification. VIP status is judged from the sid through HexinUtils.isUserVIP,
     * and a missing UserInfo counts as not VIP. With no listener set, nothing happens.
     */
    private void notifyVipState() {
        synchronized (this) {
            if (vipStateListener != null ) {
                UserInfo userinfo = MiddlewareProxy.getUserInfo();
                if (userinfo != null && HexinUtils.isUserVIP(userinfo.getSid())){
                    vipStateListener.notifyVipState(STATE_VIP);
                } else {
                    vipStateListener.notifyVipState(STATE_NOT_VIP);
                }
            }
        }
    }

    /**
     * 鉴权成功后重新启动页面，使所有在此过程中请求的数据被重新请求
     * */
    private void requestHangqingDataAfterAuth() {
        // Acts only when the communication service reports app phase 2 and the focused page's id
        // is in the node manager's real-time list. A missing service yields -1, which skips
        // everything.
        AbstractUIManager mUiManager = MiddlewareProxy.getUiManager();
        EQNodeManager mNodeManager = MiddlewareProxy.getNodeManager();

        if (mUiManager != null && mNodeManager != null) {
            final Page currPage = mUiManager.getCurFocusPage();
            CommunicationService service = CommunicationService.getInstance();
            int appPhase = (service != null) ? service.getAppPhaseStatus() : -1;

            if (service != null && appPhase == 2 // 应用已鉴权
                        && currPage != null && mNodeManager.IsInRealPageList(currPage.getId())) {// 实时页面
                    if (mUiManager.getActivityHandler() != null){
                        // The background-then-foreground pair is posted to the activity handler,
                        // so the page lifecycle calls run on that handler's thread. Without a
                        // handler the page is not cycled, but the sliding-drawer check below still
                        // runs.
                        mUiManager.getActivityHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                currPage.onBackground();

                                currPage.onForeground();
                            }
                        });
                    }

                // The sliding drawer is also brought to the foreground when the page shows the
                // index bar and the activity is a TabActivity. The cast inside the runnable calls
                // getActivity again at the moment it runs.
                EQPageNode currPageNode = currPage.getPageNode();
                if (currPageNode != null && currPageNode.isShowIndexBar()
                        && mUiManager.getActivity() instanceof TabActivity) {

                    if(mUiManager.getActivityHandler() != null) {
                        mUiManager.getActivityHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ((TabActivity) mUiManager.getActivity()).getSlidingDrawer().onForeground();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * For a non-temporary user, this asks the server for the account details. For a temporary user
     * under double authentication, it prepares a THS MD5 query instead. Account details are
     * requested only when the per-user simple_database setting is off. A full queue
     * (QueueFullException) only prints the stack trace, so in that case no request goes out.
     */
    private void userInfoQuery() {
        // the auth answer may come before the main screen is up: the settings are read through the application
        Context activity = HexinApplication.getHxApplication();
        int doubleAuthentication = MiddlewareProxy.getFunctionManager().getProperty("double_authentication", 0);
        UserInfo u = MiddlewareProxy.getUserInfo();
        boolean isTemporaryUser = u != null && u.isTemporary();
        boolean isThsAccount;
        if (!isTemporaryUser) {// 在线用户
            UserInfoQuery request = new UserInfoQuery();
            boolean isOpenSimpleDb = SPConfig.getBooleanSPValue(activity,
                    "simple_database", u.getUserName(), false);
            if (!isOpenSimpleDb) {// 未开启简单数据库时请求个人信息
                try {
                    // The id taken from the queue is set on the UserInfoQuery and also passed to
                    // MiddlewareProxy.request, so both carry the same id.
                    int id = QueueManagement.getId(request);
                    request.setInstanceid(id);
                    // the account query (as RequestLatestManager asks it): its answer's ckmobile is the user's phone; sent at once, as GetUserInfo waits on it
                    MiddlewareProxy.request(4210, 1101, id, "host=auth\r\nurl=verify?reqtype=query_account&fieldid=109"
                            + "&notcheck=1&userid=" + MiddlewareProxy.getUserId() + "&mode=2", true, false);
                } catch (QueueFullException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (doubleAuthentication == 10000) {// 双认证，登录游客用户时
            String account = u.getThsAccount();
            // isThsAccount is true when the THS account is null or empty. Only a non-empty account
            // gets a ThsMD5Query, and its listener is this instance so getThsMd5 can rebuild the
            // cookie.
            isThsAccount = account == null || account.length() == 0;
            if (!isThsAccount) {
                ThsMD5Query request = new ThsMD5Query();
                request.setListener(this);
                int id = request.getInstanceid();
            }

        }
    }

    /**
     * 刷新我的自选和技术指标
     */
    private void onConnectToServer() {
        // The steps run in this order: the update check (posted to the main thread), user info,
        // self-stock sync, tech cache cleanup, local tech parse, passport-flag handling, the
        // sync-time checks, and finally the feedback URL parameters.
        Context context = HexinApplication.getHxApplication();
        long pc_sychno_old = HexinApplication.getHxApplication().getSyncPcSelfcodeLastSynTime();
        checkAutoUpdate();
        FunctionManager mFunctionManager = MiddlewareProxy.getFunctionManager();

        getUserInfo();

        long curTime = System.currentTimeMillis();
        // The default delay is 62 s. 1000 ms is picked instead when the user name changed, when
        // there is no self-code list, or when the list's first row is exactly the two codes
        // '1A0001' and '399001'. For example, a first row of {'1A0001','399001'} gives 1000, while
        // a row with a third code keeps 62000.
        int timeSelfStockSyn = TIMETASK_DELAY_SYNC_SELFSTOCK;//默认62s

        String[][] selfCodes = MiddlewareProxy.getSelfCodeList();
        if (isUsernameChange || selfCodes == null ||
                (selfCodes[0].length == 2 && ("1A0001".equals(selfCodes[0][0]) && "399001".equals(selfCodes[0][1])))) {
            timeSelfStockSyn = 1000;//如果帐号发生变化或者自选股为空，需要立即同步
        }

        long lastSynTime = SPConfig.getLongSPValue(context, "_sp_syn_time_after_auth_success", SP_KEY_SYNC_SELFSTOCK_TIME);
        long delt = curTime - lastSynTime;
        // Compares the time since the stored self-stock sync with the 10-minute interval: -1 below
        // it, 0 exactly at it, 1 beyond it. For example, a sync 4 minutes ago gives 240000 <
        // 600000, so -1.
        int isSelfStockSynTime = delt < INTERVAL_SYNC_SELFSTOCK ? -1 : (delt == INTERVAL_SYNC_SELFSTOCK ? 0 : 1);

        // The delay chosen above is passed to syncSelfCodeList, which queues the sync on the
        // shared timer.
        syncSelfCodeList(timeSelfStockSyn);

        // Cache cleanup runs before parseLocalTech, and parseLocalTech runs before
        // handleSycnRequestByFlag, which reads the success flag that parseLocalTech sets.
        delLocalTechCacheByUserid();

        parseLocalTech();

        handleSycnRequestByFlag(context);

        // 1 when at least a day has passed since the last PC self-code sync. For example, 25 h ago
        // is 90,000,000 ms ≥ 86,400,000, giving 1; a last time of 0 also gives 1.
        int isPcSynDelay = (curTime - pc_sychno_old >= INTERVAL_SYNC_PC_SELFCODE) ? 1 : 0;
        if (!isUsernameChange && isPcSynDelay == 1) {
            boolean isTemp = MiddlewareProxy.isUserInfoTemp();
        }

        // Runs only for an unchanged user. The stock-list check runs when the stored time is
        // positive and not in the future, and isNeedSynStockCodeList then decides by calendar day
        // and the 9:30 cut-off.
        if (!isUsernameChange) {
            lastSynTime = SPConfig.getLongSPValue(context, "_sp_syn_time_after_auth_success", SP_KEY_SYNC_STOCKLIST);
            delt = curTime - lastSynTime;
            // Here the flag is 0 only when the stored time is later than now, for example after
            // the device clock moved back.
            isSelfStockSynTime = delt < 0? 0 : 1;
            if (isSelfStockSynTime == 1 && lastSynTime > 0) {
                isNeedSynStockCodeList(curTime, lastSynTime);
            }
        }
        // At this point lastSynTime holds the stock-list time for an unchanged user, and the
        // self-stock time otherwise.
        if (lastSynTime != -2) {

            mFunctionManager.getProperty("is_pop_quotation_login_immediate", 0);
        }
        // Clears the pc_sychno entry in the _sp_pass_temp store on every connect.
        SPConfig.saveStringSPValue(context, "_sp_pass_temp",
                "pc_sychno", "");
        updateFeedbackExtraParam();
    }

    /**
     * Written by parseLocalTech on each connect for a user with an id, and left unchanged when
     * there is no id. It is false until a local tech load succeeds.
     */
    private boolean isParseLocalTechSuccess = false;

    /**
     * Skipped when there is no UserInfo or the user id is blank after trimming. Otherwise, the id
     * and the techsync_cache_new.dat cache name are passed to MyTechDataManager.
     */
    private void delLocalTechCacheByUserid() {
        UserInfo u = MiddlewareProxy.getUserInfo();
        if (u != null && u.getUserid() != null && !"".equals(u.getUserid().trim())) {
            MyTechDataManager.getInstance().deleteTechSyncWithOutUserId(u.getUserid(), "techsync_cache_new.dat");
        }
    }

    /**
     * For a user with a non-blank id, this loads that user's indicators, seeds the version from
     * shared preferences according to whether the load worked, and records the result. Without an
     * id, the show and hide lists fall back to their defaults.
     */
    private void parseLocalTech() {
        UserInfo u = MiddlewareProxy.getUserInfo();
        if (u != null && u.getUserid() != null && !"".equals(u.getUserid().trim())) {
            MyTechDataManager dataManager = MyTechDataManager.getInstance();
            String userid = u.getUserid();
            boolean isParseLoalSuccess = dataManager.initCurrentTech(userid);
            dataManager.initVersionFromSp(userid, isParseLoalSuccess);
            isParseLocalTechSuccess = isParseLoalSuccess;
        } else {
            MyTechDataManager.getInstance().stuffShowAndHideListToDefault();
        }
    }

    /**
     * Returns early when there is no runtime data manager. For a non-temporary user with an id, it
     * reads the passport-update flag and logs when the 2 bit is set or local tech failed to parse.
     * For example, flag 3 (binary 11) has that bit set.
     */
    private void handleSycnRequestByFlag(Context context) {
        Log.d(TAG, "AppNetOperationManager_handleRequestAfterUpdatePassport:info=1");
        if(MiddlewareProxy.getmRuntimeDataManager()==null){
            return;
        }
        int flag = MiddlewareProxy.getmRuntimeDataManager()
                .getUpdatePassportStateFlag(context);
        UserInfo u = MiddlewareProxy.getUserInfo();
        if (null != u && null != u.getUserid()
                && !"".equals(u.getUserid().trim())
                && !MiddlewareProxy.isUserInfoTemp()) {// 先剔除游客
            Log.d(TAG, "AppNetOperationManager_handleRequestAfterUpdatePassport:info=2,flag="
                            + flag);
            if ((flag & 2) == 2
                    || !isParseLocalTechSuccess) {
                Log.d(TAG, "AppNetOperationManager_handleRequestAfterUpdatePassport:info=3");
            }

        }
    }

    private void syncMyTech() {
    }

    /**
     * A cached user-info blob is parsed off the calling thread by loadCacheUserinfo; with no
     * cache, the server query goes out at once.
     */
    private void getUserInfo() {
        byte[] cacheMessage = null;
        if (MiddlewareProxy.getMobileDataCache() != null) {
            cacheMessage = MiddlewareProxy.getMobileDataCache()
                    .getUserInfoCache();
        }
        if (cacheMessage == null) {
            this.userInfoQuery();
        } else {
            loadCacheUserinfo(cacheMessage);
        }
    }

    /**
     * The parameter string is appended to the feedback URL only when getURLConfig produced one.
     */
    private void updateFeedbackExtraParam() {
        String param = getURLConfig();
        if (param != null) {
            UninstallConfig.addParamAfterFeedBackURL(param);
        }
    }

    /**
     * Builds
     * '?uid=..&uname=..&appVersion=..&innerVersion=..&platform=gphone&channel=..&mobleModel=..&apiVersion=N',
     * UTF-8 encoding every value except platform and the integer API level. Returns null when
     * UserInfo or the context is missing, or when anything throws. A null uid, name or channel
     * makes URLEncoder.encode throw, and the generic catch then turns that into a null result.
     */
    private String getURLConfig() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        Context context = HexinApplication.getHxApplication();
        if (userInfo != null && context != null) {
            String uid = userInfo.getUserid();
            String uname = userInfo.getUserName();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                String appVersion = packageInfo.versionName;
                HangqingConfigManager hangqingConfigManager = new HangqingConfigManager(context);
                String channel = hangqingConfigManager.getConfig("sourceid");
                StringBuffer buffer = new StringBuffer();
                String mobleModel = Build.MODEL;
                int apiVersion = android.os.Build.VERSION.SDK_INT;
                String innerVersion = "G037.08.55.1.33";
                String platform = "gphone";
                buffer.append("?uid=").append(URLEncoder.encode(uid, "utf-8"))
                        .append("&uname=").append(URLEncoder.encode(uname, "utf-8"))
                        .append("&appVersion=").append(URLEncoder.encode(appVersion, "utf-8"))
                        .append("&innerVersion=").append(URLEncoder.encode(innerVersion, "utf-8"))
                        .append("&platform=").append(platform)
                        .append("&channel=").append(URLEncoder.encode(channel, "utf-8"))
                        .append("&mobleModel=").append(URLEncoder.encode(mobleModel, "utf-8"))
                        .append("&apiVersion=").append(apiVersion);
                return buffer.toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(TAG, "AppNetOperationManager_getURLConfig:" + e);
            }
        }
        return null;
    }

    /**
     * Runs on the Hexin thread pool. The cache is accepted only if it parses to type
     * query_account, its first item has ckemail or ckmobile, and its account equals the user name
     * once both are trimmed. In that case each field that is present is copied into UserInfo, and
     * loadFinish is called.
     */
    private void loadCacheUserinfo(final byte[] cacheBytes) {
        HexinThreadPool.getThreadPool().execute(new Runnable() {

            @Override
            public void run() {
                PageData result = new PageData();
                ByteArrayInputStream params = new ByteArrayInputStream(cacheBytes);
                HexinUtils.stuffXml(params, result);
                boolean isValidUserDetailInfo = false;
                if (result.type != null
                        && result.type.equals("query_account")) {
                    Vector<HashMap<String, String>> v = result.items;
                    if (v != null && v.size() > 0 && v.get(0) != null) {
                        HashMap<String, String> content = v.get(0);
                        UserInfo uf = MiddlewareProxy.getUserInfo();
                        if (uf != null
                                && (content.get("ckemail") != null || content
                                .get("ckmobile") != null)) {
                            String name = content.get("account");
                            if (name != null
                                    && name.trim().equals(
                                    uf.getUserName().trim())) {
                                isValidUserDetailInfo = true;// 个人详细信息有效
                            }
                            if (isValidUserDetailInfo) {
                                if(content.get("ckmobile") != null){
                                    uf.setPhoneNum(content.get("ckmobile"));
                                }
                                if (content.get("ckemail") != null) {
                                    uf.setUserEmail(content.get("ckemail"));
                                }
                                if (content.get("ckmobile_sp") != null) {
                                    uf.setPhoneNumSp(content.get("ckmobile_sp"));
                                }
                                if (content.get("ckmobile_area") != null) {
                                    uf.setPhoneNumArea(content.get("ckmobile_area"));
                                }
                                if (content.get("online") != null) {
                                    uf.setOnLineTime(content.get("online"));
                                }
                                uf.loadFinish();
                            }
                        }
                    }
                }
                // A rejected cache triggers the server query at once on this pool thread. An
                // accepted cache still leads to a refresh after 60 s on the shared timer, with any
                // exception swallowed.
                if (!isValidUserDetailInfo) {
                    userInfoQuery();
                } else {
                    if (timer != null) {
                        timer.schedule(new TimerTask() {

                            public void run() {
                                try {
                                    userInfoQuery();
                                } catch (Exception e) {
                                }
                            }

                        }, TIMETASK_DELAY_SYNC_USERINFO);
                    }
                }
            }
        });
    }

    /**
     * A single static Timer thread runs every deferred task in this class in turn, so a slow task
     * delays the others. Each task catches its own exceptions, because an exception escaping a
     * TimerTask ends the Timer's thread, after which further schedule calls fail.
     */
    private static final Timer timer = new Timer("timer_AppNetOperationManager");

    /**
     * Queued with zero delay. On the timer thread, a new SelfListSyncManager is registered as an
     * app-exit listener on the Android frame before its request starts. With any other frame type,
     * nothing is synced.
     */
    private void syncSelfCodeList(long delay) {
        timer.schedule(new TimerTask() {

            public void run() {
                Log.e(TAG, "SelfListSyncManager");
                try {
                    EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
                    if (eqAppFrame instanceof AndroidAppFrame) {
                        SelfListSyncManager syncManager = new SelfListSyncManager();
                        AndroidAppFrame androidFrame = (AndroidAppFrame) eqAppFrame;
                        androidFrame.addAppExitListener(syncManager);
                        syncManager.request();
                    }
                } catch (Exception e) {
                }
            }

        }, 0);
    }


    /**
     * Runs 70 s after being queued and asks the PC self-code sync manager, obtained for the UI
     * manager's current activity, to send its request. Nothing happens without a UI manager.
     */
    private void syncPCSelfcode(long delay ) {
        timer.schedule(new TimerTask() {

            public void run() {
                try {
                    AbstractUIManager manager = MiddlewareProxy.getUiManager();
                    if (manager != null) {
                        SelfCodeSyncPCManager.getInstance(manager.getActivity()).request();
                        Log.e(TAG, "a.syncSelfCodePC()");
                    }
                } catch (Exception e) {
                }
            }

        }, TIMETASK_DELAY_SYNC_PC_SELFCODE);
    }

    /**
     * After delay ms, fires EQGotoActivityAction(1, 0, false), but only for a temporary user whose
     * current activity is a Hexin in the foreground, and only when both is_pop_quotation_login and
     * is_sywg_login_style are 0.
     */
    private void gotoLoginAndRegister(int delay) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    UserInfo uf = MiddlewareProxy.getUserInfo();
                    boolean isTemporaryUser = (uf != null && uf.isTemporary());
                    int isSywgStyle = MiddlewareProxy.getFunctionManager().getProperty("is_sywg_login_style",0);
                    if (isTemporaryUser) {
                        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
                        if (uiManager != null) {
                            Activity activity = uiManager.getActivity();
                            if (activity instanceof Hexin && !((Hexin) activity).isInBackground()) {
                                int isPopQotationLoginImmediate = MiddlewareProxy.getFunctionManager().getProperty("is_pop_quotation_login",0);
                                if(isPopQotationLoginImmediate == 0&&isSywgStyle == 0){
                                    MiddlewareProxy.executorAction(new EQGotoActivityAction(
                                            1,
                                            0, false));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delay);
    }

    /**
     * This boolean auth callback does nothing; the post-auth work is done in the no-argument
     * onAuthSuccess.
     */
    @Override
    public void onAuthSuccess(boolean isSuccess) {
    }

    @Override
    public String getUserLicense() {
        return "AppNetOperationManager";
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    /**
     * Cycles the focused real-time page directly on the caller's thread instead of posting it.
     * isonbackgroud is true when the activity is not a Hexin, or is a Hexin that is not in the
     * background. The refresh also requires app phase 2 and no pending jump in
     * JumpFromOtherAppReceiver.
     */
    public void handleCurrentPage(AbstractUIManager manager) {
        EQNodeManager mNodeManager = MiddlewareProxy.getNodeManager();

        if (manager != null && mNodeManager != null) {
            Page currPage = manager.getCurFocusPage();
            boolean isinrealpage = currPage != null && mNodeManager.IsInRealPageList(currPage.getId());
            CommunicationService service = CommunicationService.getInstance();
            boolean isAuthed = (service != null) && (service.getAppPhaseStatus() == 2);
            Activity activity = manager.getActivity();
            boolean isonbackgroud = !(activity instanceof Hexin) || !((Hexin) activity).isInBackground();
            boolean isNotFromOtherApp = JumpFromOtherAppReceiver.pendingJump == null;
            if (isonbackgroud && isAuthed && isinrealpage && isNotFromOtherApp) {
                currPage.onBackground();

                currPage.onForeground();
                EQPageNode pageNode = currPage.getPageNode();
                if (pageNode != null && pageNode.isShowIndexBar() && manager.getActivity() instanceof TabActivity) {
                    ((TabActivity) manager.getActivity()).getSlidingDrawer().onForeground();
                }
            }
        }

    }
    
    /**
     * The check reads the main screen's UI and builds its file list manager there, so it runs on the main
     * thread once the main screen has registered its UI manager (the auth answer may come before it).
     */
    private void checkAutoUpdate() {
        // Retries every 1000 ms, with no limit, until the UI manager appears. The runnable reposts
        // itself, so each call leaves at most one pending check.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MiddlewareProxy.getUiManager() == null) {
                    mainHandler.postDelayed(this, 1000L);
                } else {
                    checkAutoUpdateOnUi();
                }
            }
        });
    }

    /**
     * Acts only for an AndroidAppFrame: the update manager singleton is added as an exit listener
     * and then asked to check with true. Exceptions are logged and not rethrown.
     */
    private void checkAutoUpdateOnUi() {
        try {
            EQAppFrame eqAppFrame = AppEntryHolder.getEQAppFrame();
            if (eqAppFrame instanceof AndroidAppFrame) {
                AndroidAppFrame androidFrame = (AndroidAppFrame) eqAppFrame;
                AutoUpdateManager updateManager = AutoUpdateManager.getAutoUpdateManagerInstance();
                androidFrame.addAppExitListener(updateManager);
                updateManager.checkAutoUpdate(true);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * A sync is needed when the day of year differs, when now is before 9:30, or when now is at or
     * after 9:30 but the last sync was before 9:30. For example, last 08:50 and now 10:15 gives
     * true; last 09:45 and now 11:00 gives false; now 09:10 gives true whatever the last time.
     * Both times use the default Calendar time zone.
     */
    private boolean isNeedSynStockCodeList(long now, long last) {
        boolean isNeed = false;
        Calendar cNow = Calendar.getInstance();
        Calendar cLast = Calendar.getInstance();
        cNow.setTimeInMillis(now);
        cLast.setTimeInMillis(last);

        if (cNow.get(Calendar.DAY_OF_YEAR) != cLast.get(Calendar.DAY_OF_YEAR)) {//日期改变需要更新
            isNeed = true;
        } else {//日期还是同一天
            int hourOfDayNow = cNow.get(Calendar.HOUR_OF_DAY);
            int minuteNow = cNow.get(Calendar.MINUTE);
            if (hourOfDayNow > 9 || (hourOfDayNow == 9 && minuteNow >= 30)) {//现在时间已经到开盘时间
                int hourOfLast = cLast.get(Calendar.HOUR_OF_DAY);
                int minuteLast = cLast.get(Calendar.MINUTE);
                if (hourOfLast > 9 || (hourOfLast == 9 && minuteLast >= 30)) {//上次更新在开盘时间之后，不需要更新
                    isNeed = false;
                } else {//上次更新在开盘时间之前，需要更新
                    isNeed = true;
                }

            } else {//现在时间还没到开盘时间
                isNeed = true;
            }
        }
        return isNeed;

    }

    /**
     * Called by a ThsMD5Query that has this instance as its listener. It rebuilds the cookie URL,
     * so under double authentication the THS credentials are read again.
     */
    @Override
    public void getThsMd5() {
        loadUrlCookie();
    }

    /**
     * 同花顺自选股自动更新时间间隔10分钟
     */
    public static final int INTERVAL_SYNC_SELFSTOCK = 10 * 60 * 1000;
    public static final int INTERVAL_SYNC_STOCKLIST = 0;
    /**
     * 自动检查更新时间间隔一天
     */
    public static final int INTERVAL_AUTO_UPDATE = 1 * 24 * 3600 * 1000;
    /**
     * 86,400,000 ms, which is one day; it still fits in an int, whose limit is 2,147,483,647.
     */
    public static final int INTERVAL_SYNC_PC_SELFCODE = 1 * 24 * 3600 * 1000;

    public static final int INTERVAL_SYNC_SELF_ACCOUNT_INFO = 10 * 60 * 1000;

    public static final int INTERVAL_GET_WEITUO_ACCOUNT_INFO = 10 * 60 * 1000;

    public static final int TIMETASK_DELAY_CHECK_APPSTATE = 7 * 1000;//7s 后检查应用状态

    public static final int TIMETASK_DELAY_AUTHPRODUCTBUY = 5 * 1000;//5s

    public static final int TIMETASK_DELAY_SYNC_USERINFO = 60 * 1000;//60s 后同步用户信息

    public static final int TIMETASK_DELAY_SYNC_TECH = 60 * 1000;//60s 后同步技术指标

    public static final int TIMETASK_DELAY_SYNC_SELFSTOCK = 62 * 1000;//62s 后自选股同步一次

    public static final int TIMETASK_DELAY_SYNC_STOCKLIST = 90 * 1000;//90s 后股票列表同步一次

    public static final int TIMETASK_DELAY_SYNC_PC_SELFCODE = 70 * 1000;//70s 后PC自选股同步一次


    public static final String SP_KEY_SYNC_SELFSTOCK_TIME = "syn_selfstock_time";//自选股请求时间 60*10*1000
    public static final String SP_KEY_SYNC_STOCKLIST = "syn_stocklist";//股票列表请求时间

    public static final String SP_KEY_AUTO_UPDATE = "syn_auto_update";//自动更新 时间　24*3600*1000
    public static final String SP_KEY_PRODUCT_BUY_REQUEST = "syn_product_buy_request";//产品购买　时间
    /**
     * 同步个人账户信息时间
     */
    public static final String SP_KEY_SYNC_SELF_ACCOUNT_INFO = "syn_self_account_info";

    /**
     * 获取交易账户信息时间
     */
    public static final String SP_KEY_GET_WEITUO_ACCOUNT_INFO = "syn_get_weituo_account_info";
    /**
     * 同步用户技术指标
     */
    public static final String SP_KEY_SYNC_MY_TECH = "syn_my_tech";
    /**
     * 同步国金入网券商列表时间
     */
    public static final String SP_KEY_SYNC_GUOJIN_DEPARTMENTS = "syn_guojin_departments";
    /**
     * 同步pc自选股时间
     */
    public static final String SP_KEY_SYNC_PC_SELFCODE = "syn_pc_selfcode";

    /**
     * 定时器基本单位
     */
    public static final int TIMER_INTERVAL = 1 * 1000;

    /**
     * Synchronized like notifyVipState, whose inner lock it re-enters. The new listener hears the
     * current state at once only when the user has level-1 permission; otherwise it waits for the
     * next auth success. Passing null stops notifications.
     */
    public synchronized void setVipStateListener(VipStateListener vipStateListener) {
        this.vipStateListener = vipStateListener;
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if(userInfo != null && userInfo.hasLevel1Permission()) {
            notifyVipState();
        }
    }

    /**
     * A single listener slot, so each call to setVipStateListener replaces the previous listener.
     */
    private VipStateListener vipStateListener = null;

    /**
     * VIP 状态
     */
    public static final int STATE_INIT = 0; // 初始
    public static final int STATE_VIP = 1; // 是VIP
    public static final int STATE_NOT_VIP = 2; // 不是VIP

    /**
     * Receives either STATE_VIP or STATE_NOT_VIP from notifyVipState; this class never passes
     * STATE_INIT.
     */
    public interface VipStateListener {
        void notifyVipState(int state);
    }

}
