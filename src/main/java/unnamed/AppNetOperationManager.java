/*
 * Keeps one shared object that reacts to login events: a successful authentication, a change of
 * user name, a change of login info and an MD5 query result. Each of these rebuilds a cookie
 * string from the current UserInfo and hands it to the UI manager. A successful authentication
 * also refreshes the focused page and ads, then runs startLoginFlow. That flow loads or requests
 * account details, schedules the self-stock sync and a guest check, and refreshes several data
 * managers. Two fields carry state between calls: onNameChanged sets nameChanged for
 * startLoginFlow to read, and syncTechData sets syncFlag, which handlePassportUpdate reads later
 * in the same flow. Delayed work runs one task at a time on the static TIMER thread.
 */
package unnamed;

import com.evtanix.common.net.UserInfoQuery;
import com.evtanix.app.EQAppFrame;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.android.service.SelfListSyncManager;
import com.evtanix.middleware.session.AuthProcessListener;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.Page;
import com.evtanix.util.config.SPConfig;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.event.action.EQGotoActivityAction;
import com.evtanix.app.UserInfo;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.RuntimeDataManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.android.component.ad.HxAdManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.JumpFromOtherAppReceiver;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabActivity;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.config.UninstallConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 需要在应用运行过程中始终存在的操作管理器，如切换账号时各种网络请求
 * 
 */
public class AppNetOperationManager implements AuthProcessListener, UserChangeListener, LoginInfoListener, Md5Callback {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AppNetOperationManager INSTANCE = new AppNetOperationManager();
    /**
     * True only when the last onNameChanged call got two non-null, different names; startLoginFlow
     * reads it to shorten the sync delay to 1 s.
     */
    private boolean nameChanged = false;
    /**
     * Holds the last checkLocalSync result stored by syncTechData, so syncTechData must run before
     * handlePassportUpdate reads it.
     */
    private boolean syncFlag = false;

    private AppNetOperationManager() {
    }

    public static AppNetOperationManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册用户信息变化监听
     */
    public void registerUserInfoListener() {
        // Registers the singleton with the UserInfo that exists now; if there is none yet, name
        // changes never reach onNameChanged and nameChanged stays false.
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null && userinfo != null) {
            userinfo.addUserChangeListener(this);
        }
    }

    /**
     * 移除用户信息变化监听
     */
    public static void unregisterUserInfoListener() {
        // Static so that logout can call it without an instance; it removes the same INSTANCE that
        // registerUserInfoListener added.
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null) {
            userinfo.removeUserChangeListener(INSTANCE);
        }
    }

    /**
     * 用户信息变化后统一更新登录相关的状态及参数
     * 
     */
    public void sendLoginParams() {
        // The query string is appended straight after the resource template, so the template must
        // already end where parameters begin; an empty template means nothing is sent.
        String urlTemplate = HexinApplication.getInstance().getResources().getString(
                R.string.new_url_login_tmplate);
        if (!TextUtils.isEmpty(urlTemplate)) {
            StringBuffer urlBuffer = new StringBuffer(urlTemplate);
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            String uname = userInfo == null ? null : userInfo.getUserName();
            String passwd = userInfo == null ? null : userInfo.getMd5();
            // Both a user name and an MD5 value are required, otherwise no cookie is pushed and
            // the previous one stays in place.
            if (uname == null || passwd == null) {
                return;
            }

            String sigValid = userInfo == null ? null : userInfo.getExpirationData();
            String sid = userInfo == null ? null : userInfo.getSid();

            String unameKey = "uname";
            String passwdKey = "passwd";
            String signValidKey = "signvalid";
            String sidKey = "sid";
            // Each non-empty value adds "key=value&"; for example uname "ab", passwd "x", no
            // signvalid and sid "s" give template + "uname=ab&passwd=x&sid=s", while a missing sid
            // leaves a trailing '&'.
            if (uname != null && !"".equals(uname)) {
                String temp = "";
                try {
                    // If GBK encoding fails, temp stays "" and "uname=" is still appended, with an
                    // empty value.
                    temp = URLEncoder.encode(uname, "GBK");
                } catch (UnsupportedEncodingException e) {
                }
                urlBuffer.append(unameKey).append("=").append(temp).append("&");
            }
            if (passwd != null && !"".equals(passwd)) {
                // The MD5 value and the later signvalid and sid values are appended without URL
                // encoding.
                urlBuffer.append(passwdKey).append("=").append(passwd).append("&");
            }
            if (sigValid != null && !"".equals(sigValid)) {
                urlBuffer.append(signValidKey).append("=").append(sigValid).append("&");
            }
            if (sid != null && !"".equals(sid)) {
                urlBuffer.append(sidKey).append("=").append(sid);
            }

            String tag = urlBuffer.toString();
            AbstractUIManager uimanager = MiddlewareProxy.getUiManager();
            // Without a UI manager the built string is thrown away.
            if (uimanager != null) {
                uimanager.receiveCookie(tag);
            }
        }
    }

    @Override
    public String getUserLicense() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean isMultiable() {
        return false;// 用户信息只保留一份实例
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
        // A null name on either side, or an unchanged name, resets the flag to false; for "mt_1"
        // to "alice" the flag becomes true but the tech buffer is kept, because the old name
        // starts with "mt_".
        if (oldName != null && newName != null && !oldName.equals(newName)) {
            nameChanged = true;
            if (!oldName.startsWith("mt_")) {
                MyTechDataManager.getInstance().clearBufferMap(null);
            }
        } else {
            nameChanged = false;
        }
    }

    /**
     * Sid changes have no effect here; only name changes feed the sync decision.
     */
    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    /**
     * 注销时移除用户信息监听
     **/
    public static void logout() {
        // Only removes the listener; nameChanged and syncFlag keep their values for the next
        // login.
        unregisterUserInfoListener();
    }

    @Override
    public void onAuthSuccess(boolean istemp) {
        // Runs in this order: foreground and ads refresh, an optional self-stock list reload, the
        // cookie push, the login flow, and last the VIP notification.
        refreshAds();
        if (LoginStateManager.needReloadSelfStock()) {
            SelfStockListQuery selfStockListQuery = new SelfStockListQuery();
            selfStockListQuery.request();
        }
        sendLoginParams();
        startLoginFlow(istemp);
        notifyVipState();
    }

    public static interface VipStateListener {
        /**
         * notifyState
         * 
         * @param vipState
         *            1--vip;2---非vip
         */
        void onVipState(int vipState);
    }

    /**
     * Read under the instance lock in notifyVipState; while it is null, no VIP state is reported.
     */
    private VipStateListener vipListener;

    /**
     * VIP status is decided from the sid alone, and a missing UserInfo is reported as 2 (non-VIP).
     */
    private void notifyVipState() {
        synchronized (this) {
            if (vipListener != null) {
                UserInfo userInfo = MiddlewareProxy.getUserInfo();
                if (userInfo != null && HexinUtils.isUserVIP(userInfo.getSid())) {
                    vipListener.onVipState(1);

                } else {
                    vipListener.onVipState(2);
                }
            }
        }
    }

    private void refreshAds() {
        AbstractUIManager um = MiddlewareProxy.getUiManager();
        if (um != null && um.getHandler() != null) {
            // refreshForeground is posted to the UI handler so that the page callbacks run on that
            // handler's thread; um is captured from the line above.
            um.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshForeground(um);
                }
            });
        }
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() != null) {
            // Ads are requested again for the current activity whether or not the foreground
            // refresh was posted.
            HxAdManager.getInstance(MiddlewareProxy.getUiManager().getActivity()).reRequestNewAds();
        }
    }

    private void refreshForeground(AbstractUIManager um) {
        // result starts true and each failed check clears it; the focused page is cycled only if
        // every check passes.
        boolean result = true;
        EQNodeManager nm = MiddlewareProxy.getNodeManager();
        if (um != null && nm != null) {
            Page e = um.getCurFocusPage();
            if (e != null) {
                // If there is no focused page, this check is skipped, but the block below still
                // does nothing because e is null.
                result &= nm.IsInRealPageList(e.getId());
            }
            CommunicationService service = CommunicationService.getInstance();
            // A missing CommunicationService, or any app phase other than 2, blocks the refresh.
            if (service == null || service.getAppPhaseStatus() != 2) {
                result = false;
            }
            Activity ac = um.getActivity();
            if (ac instanceof Hexin) {
                result &= !((Hexin) ac).isInBackground();
            }
            // A pending share callback or a pending jump from another app also blocks the refresh.
            if (WeChatShare.shareCallback != null
                    || JumpFromOtherAppReceiver.pendingJump != null) {
                result = false;
            }
            if (result && e != null) {
                // Calling onBackground and then onForeground makes the page reload for the new
                // user; pages that show the index bar also get their TabActivity drawer brought to
                // the foreground.
                e.onBackground();
                e.onForeground();
                EQPageNode pc = e.getPageNode();
                if (pc != null && pc.isShowIndexBar()) {
                    Activity ac2 = um.getActivity();
                    if (ac2 instanceof TabActivity) {
                        ((TabActivity) ac2).getSlidingDrawer().onForeground();
                    }
                }
            }
        }
    }

    /**
     * 请求取帐号
     */
    final void requestAuthAccount() {
        // Non-temporary users get a UserInfoQuery unless the "simple_database" preference is true
        // for their user name. Any user with a non-empty MD5 then gets an MD5 query, unless
        // double-auth mode is on.
        Activity activity = MiddlewareProxy.getUiManager().getActivity();
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo == null) {
            return;
        }
        boolean touristflag = userinfo.isTemporary();
        if (!touristflag) {
            UserInfoQuery request = new UserInfoQuery();
            if (!SPConfig.getBooleanSPValue(activity, "simple_database", userinfo.getUserName(),
                    false)) {
                try {
                    request.send(InstanceIdManager.allocateInstanceId(request));
                    // The text from buildAccountQuery is only logged; the request sent is the
                    // UserInfoQuery object.
                    LogUtils.logError("AppNetOperationManager", 
                                    "requestText="
                                           + buildAccountQuery(userinfo.getUserName()));
                } catch (QueueFullException e) {
                    // A full queue only prints the stack trace, and the MD5 query below still
                    // runs.
                    e.printStackTrace();
                }
            }
        }
        // In double-auth mode the MD5 query is skipped, so onResult will not fire from this path.
        if (MiddlewareProxy.isDoubleAuthMode()) {
        	return;
        }
        String flag = userinfo.getMd5();
        if (flag != null && flag.length() != 0) {
			Md5QueryReceiver md5query = new Md5QueryReceiver();
			// Registering this object as the callback makes onResult call sendLoginParams again
			// when the query answers.
			md5query.setCallback(this);
			MiddlewareProxy.request(2022, 1030, md5query.sendRequest(),
					md5query.buildQueryRequest(flag), true, true);
        }
    }

    /**
     * @param usrUname
     *            用户名
     * @return 返回url字符串
     */
    private String buildAccountQuery(String usrUname) {
        // usrUname must not be null because trim is called on it; if GB2312 encoding fails, the
        // raw, untrimmed name is used. For example, "  ab " gives
        // "host=auth\r\nurl=verify?reqtype=query_account&fieldid=109&notcheck=1&account=ab&mode=2".
        StringBuilder url = new StringBuilder();
        try {
            usrUname = URLEncoder.encode(usrUname.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("host=auth\r\nurl=verify?reqtype=query_account&fieldid=109&notcheck=1&account=")
                .append(usrUname).append("&mode=2");
        return url.toString();
    }

    private void startLoginFlow(boolean savetemp) {
        HexinApplication hexinApplication = HexinApplication.getInstance();
        // Only a non-temporary login switches the trade account.
        if (!savetemp) {
            TradeModeTabs.getInstance().switchAccount(true, true);
        }
        // 判断是否跨天启动
        long startTime = hexinApplication.getStartTime();
        setCasEnabled();
        if (!MiddlewareProxy.isUserInfoTemp()) {
            // The post-login request runs 5 s later on the shared timer thread, and only for
            // non-temporary users.
            TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    new PostLoginRequest().request();
                }
            }, 5000);
        }
        String userid = MiddlewareProxy.getUserId();
        // These user-bound loads need a non-empty user id; loadUserCache may call
        // requestAuthAccount.
        if (!TextUtils.isEmpty(userid)) {
            FloatingEntryManager.getInstance().bindUser(userid);
            loadUserCache(userid);
            AccountManager.getInstance().load();
            BindingAccountManager.getInstance().loadBindings(userid);
        }
        long currenttime = System.currentTimeMillis();
        // The default delay is 62 s. It drops to 1 s when the user changed, the self list is null,
        // or its first row holds exactly the two default codes; for example {"1A0001","399001"}
        // triggers sync after 1000 ms.
        long sync_time = 1000 * 62;// default value for normal login
        boolean need_auto_sync = false;
        String[][] scl = MiddlewareProxy.getSelfCodeList();
        if (nameChanged || scl == null) {// 切换了登录用户或者自选列表为null也需要进行同步
            need_auto_sync = true;
            sync_time = 1000;
        } else if (scl[0].length == 2 && "1A0001".equals(scl[0][0])
                && "399001".equals(scl[0][1])) {// 自选列表只有默认的两个指数
            need_auto_sync = true;
            sync_time = 1000;
        }
        long lastWhen = SPConfig.getLongSPValue(hexinApplication, "_sp_syn_time_after_auth_success",
                "syn_selfstock_time");
        // If the last sync was 10 minutes or more ago, sync is forced but keeps the delay chosen
        // above; for example, 11 minutes with no other trigger gives scheduleSync(62000).
        if (currenttime - lastWhen >= 1000 * 60 * 10) {// 距上一次同步超过10分钟则强制同步
            need_auto_sync = true;
        }
        if (need_auto_sync) {
            scheduleSync(sync_time);
            // The timestamp is saved whenever a sync is scheduled, which restarts the 10-minute
            // window.
            SPConfig.saveLongSPValue(hexinApplication, "_sp_syn_time_after_auth_success",
                    "syn_selfstock_time", currenttime);
        }
        // The order matters: syncTechData sets syncFlag before handlePassportUpdate reads it.
        syncSelfStock();
        syncTechData();
        handlePassportUpdate(hexinApplication);
        boolean nDay = false;
        if (currenttime - startTime >= 1000 * 60 * 60 * 24) {
            nDay = true;
        }
        if (nameChanged || !nDay || MiddlewareProxy.isUserInfoTemp()) {
        } else {
        }
        FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
        // The guest check waits 7 s by default, and 1 s when the stored sync time equals -2 or the
        // immediate-login option equals 10000.
        int delay = 7000;
        if (lastWhen == -2) {
            delay = 1000;
        } else if (functionManager.getInt("hq_is_pop_quotation_login_immediate", 0) == 10000) {
            delay = 1000;
        }
        scheduleVipCheck(delay);
        initBinding();
        clearUninstallConfig(HexinApplication.getInstance());
        FunctionManager functionManagerNew = MiddlewareProxy.getFunctionManager();
        if (functionManagerNew != null
                && functionManagerNew
                        .getInt("new_stock_three_notice_open", 0) == 10000) {
            // The new-stock list refreshes only when its option equals 10000.
            ApplyStockManager.getInstance().refresh();
        }

        StockListManager.getInstance().refreshWithSelfStock();
        RuntimeDataManager mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (mRuntimeDataManager != null) {
            // Topic data is cleared so that it is loaded again for the new user.
            mRuntimeDataManager.setTopicData(null);
        }
        UserContentManager.getInstance().refresh();
    }

    /**
     * Getting the instance is enough to create the sector data service.
     */
    private void initBinding() {
        // 关联板块服务初始化
        BankuaiDataManager.getInstance();
    }

    /**
     * 按用户加载技术同步缓存文件
     */
    private void syncSelfStock() {
        // Loads the "techsync_cache_new.dat" cache for the user into MyTechDataManager; a null or
        // blank user id skips it.
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null && userinfo.getUserId() != null
                && !"".equals(userinfo.getUserId().trim())) {
            MyTechDataManager.getInstance().loadCache(userinfo.getUserId(), "techsync_cache_new.dat");
        }
    }

    /**
     * 本地/网络同步：分为本地和网络两个同步过程
     */
    private void syncTechData() {
        UserInfo userinfo = MiddlewareProxy.getUserInfo();
        if (userinfo != null && userinfo.getUserId() != null
                && !"".equals(userinfo.getUserId().trim())) {
            MyTechDataManager technInner = MyTechDataManager.getInstance();
            // checkLocalSync is evaluated before syncLocal runs, and that earlier result is what
            // syncNetwork and syncFlag receive.
            boolean checkLocalSynRet = technInner.checkLocalSync(userinfo.getUserId());// 本地同步是否执行(用户名)
            technInner.syncLocal(userinfo.getUserId());// 本地同步信息
            technInner.syncNetwork(userinfo.getUserId(), checkLocalSynRet);// 网络同步
            syncFlag = checkLocalSynRet;
        }
    }

    /**
     * Reads the passport-update flag and tests bits 0x2 and 0x4 (bit 0x2, or a false syncFlag, for
     * the first log line), but its only effect is debug logging.
     */
    private void handlePassportUpdate(Context context) {
        LogUtils.logDebug("AppNetOperationManager", "AppNetOperationManager_handleRequestAfterUpdatePassport:info=1");
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            UserInfo userinfo = MiddlewareProxy.getUserInfo();
            if (userinfo != null && userinfo.getUserId() != null
                    && !"".equals(userinfo.getUserId().trim())
                    && !MiddlewareProxy.isUserInfoTemp()) {
                int flag = MiddlewareProxy.getmRuntimeDataManager().getUpdatePassportStateFlag(context);
                LogUtils.logDebug("AppNetOperationManager", "AppNetOperationManager_handleRequestAfterUpdatePassport:info=2"
                        + ",flag="
                        + flag);
                if ((flag & 0x00000002) == 0x00000002 || !syncFlag) {
                    LogUtils.logDebug("AppNetOperationManager", "AppNetOperationManager_handleRequestAfterUpdatePassport:info=3");
                }
                if ((flag & 0x00000004) == 0x00000004) {
                    LogUtils.logDebug("AppNetOperationManager", "AppNetOperationManager_handleRequestAfterUpdatePassport:info=4");
                }
            }
        }
    }

    /**
     * initThirdUserInfo runs in both cases. Cached bytes are parsed on the thread pool; if there
     * is no cache, or no data cache at all, the account is requested from the network.
     */
    private void loadUserCache(String userid) {
        byte[] loadBufer = null;
        if (MiddlewareProxy.getMobileDataCache() != null) {
            loadBufer = MiddlewareProxy.getMobileDataCache().getUserInfoCache(userid);
        }
        LogUtils.logInfo("AM_LOGIN", "getUserInfo");
        MiddlewareProxy.initThirdUserInfo();

        if (loadBufer == null) {
            // 请求账号
            requestAuthAccount();
        } else {
            parseAccountResponse(loadBufer);
        }
    }

    /**
     * Stores the built query parameters in UninstallConfig; if building fails, the stored value is
     * left as it was.
     */
    private void clearUninstallConfig(Context context) {
        if (context != null) {
            String userQueryParams = buildUserQueryUrl();
            if (userQueryParams != null) {
                UninstallConfig.setQueryParams(context, userQueryParams);
            }
        }
    }

    /**
     * 生成交给UninstallConfig的用户查询参数
     * 
     * @return 查询参数，失败时为null
     */
    private String buildUserQueryUrl() {
        // The result looks like
        // "?uid=12&uname=ab&appVersion=…&innerVersion=G037.08.55.1.32&platform=gphone&channel=…&mobleModel=…&apiVersion=30";
        // a null user id becomes "".
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        Context context = HexinApplication.getInstance();
        String userQueryParams = null;
        if (userInfo != null && context != null) {
            String uid = userInfo.getUserId() == null ? "" : userInfo.getUserId().trim();
            String uname = userInfo.getUserName();
            try {
                android.content.pm.PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                String versionName = info.versionName;
                HangqingConfigManager cr = new HangqingConfigManager(context);
                String channel = cr.getConfig("sourceid");
                String moableModel = Build.MODEL;
                int apiVersion = Build.VERSION.SDK_INT;
                StringBuffer sb = new StringBuffer();
                sb.append("?uid=").append(URLEncoder.encode(uid, "utf-8"));
                sb.append("&uname=").append(URLEncoder.encode(uname, "utf-8"));
                sb.append("&appVersion=").append(URLEncoder.encode(versionName, "utf-8"));
                sb.append("&innerVersion=").append(URLEncoder.encode("G037.08.55.1.32", "utf-8"));
                sb.append("&platform=").append("gphone");
                sb.append("&channel=").append(URLEncoder.encode(channel, "utf-8"));
                sb.append("&mobleModel=").append(URLEncoder.encode(moableModel, "utf-8"));
                sb.append("&apiVersion=").append(apiVersion);
                userQueryParams = sb.toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as a null name or channel passed to URLEncoder, returns
                // null. A missing package also leaves null, after printing the stack trace.
                userQueryParams = null;
            }
        }
        return userQueryParams;
    }

    private void parseAccountResponse(final byte[] bytes) {
        // Parses on a pool thread, so the UserInfo setters and loadFinish run off the UI thread.
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                PageData xmlPageData = new PageData();
                InputStream readerStream = new ByteArrayInputStream(bytes);
                HexinUtils.stuffXml(readerStream, xmlPageData);
                if (xmlPageData.type != null && xmlPageData.type.equals("query_account")) {
                    Vector<HashMap<String, String>> valueItems = xmlPageData.items;
                    if (valueItems != null && valueItems.size() > 0 && valueItems.get(0) != null) {
                        HashMap<String, String> valueItem = valueItems.get(0);
                        UserInfo mUserInfo = MiddlewareProxy.getUserInfo();
                        // The first item is accepted only if it has ckemail or ckmobile; the other
                        // fields are copied only when present.
                        if (mUserInfo != null
                                && (valueItem.get("ckemail") != null || valueItem
                                        .get("ckmobile") != null)) {
                            if (valueItem.get("ckmobile") != null) {
                                mUserInfo.setPhoneNum(valueItem.get("ckmobile"));
                            }
                            if (valueItem.get("ckemail") != null) {
                                mUserInfo.setUserEmail(valueItem.get("ckemail"));
                            }
                            if (valueItem.get("ckmobile_sp") != null) {
                                mUserInfo.setPhoneNumSp(valueItem.get("ckmobile_sp"));
                            }
                            if (valueItem.get("ckmobile_area") != null) {
                                mUserInfo.setPhoneNumArea(valueItem.get("ckmobile_area"));
                            }
                            if (valueItem.get("online") != null) {
                                mUserInfo.setOnLineTime(valueItem.get("online"));
                            }
                            if (valueItem.get("flag_gcx") != null) {
                                mUserInfo.setGcxOpenState(valueItem.get("flag_gcx"));
                            }
                            flag = true;
                            mUserInfo.loadFinish();
                        }
                    }
                }
                // If the type is wrong, the list is empty or the contact fields are missing, the
                // cache is ignored and the account is requested from the network on this pool
                // thread.
                if (!flag) {
                    requestAuthAccount();
                }
            }
        });
    }

    /**
     * A single timer thread runs every delayed task here in turn, so one slow task delays the
     * others.
     */
    private static final Timer TIMER = new Timer(
            "timer_AppNetOperationManager");

    private void scheduleSync(long delayTime) {
        // The sync manager is registered as an exit listener before its request, and only when the
        // frame is an AndroidAppFrame; exceptions are swallowed.
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.logError("AppNetOperationManager", "SelfListSyncManager");
                try {
                    EQAppFrame session = AppEntryHolder.getEQAppFrame();
                    if (session instanceof AndroidAppFrame) {
                        SelfListSyncManager dlgmgr = SelfListSyncManager.getInstance();
                        ((AndroidAppFrame) session).addAppExitListener(dlgmgr);
                        dlgmgr.request();
                    }

                } catch (Exception e) {
                }
            }
        }, delayTime);
    }

    /**
     * 延时检查游客状态
     * 
     * @param delay 延时毫秒数
     */
    private void scheduleVipCheck(int delay) {
        // This checks guest status: for a temporary user whose Hexin activity is in the
        // foreground, with both login-popup options at 0, it opens the activity given by
        // EQGotoActivityAction(1, 0, false). Exceptions, such as a null FunctionManager, are
        // swallowed.
        TIMER.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    UserInfo userInfo = MiddlewareProxy.getUserInfo();
                    boolean boo = userInfo != null ? userInfo
                            .isTemporary() : false;
                    FunctionManager functionManagerStyle = MiddlewareProxy
                            .getFunctionManager();
                    int showLoginStyle = functionManagerStyle.getInt("is_sywg_login_style", 0);
                    // 判断游客状态
                    if (boo && MiddlewareProxy.getUiManager() != null) {
                        Activity activity = MiddlewareProxy.getUiManager().getActivity();
                        if (activity instanceof Hexin
                                && !((Hexin) activity).isInBackground()
                                && MiddlewareProxy.getFunctionManager().getInt("hq_is_pop_quotation_login", 0) == 0
                                && showLoginStyle == 0) {
                            MiddlewareProxy
                                    .executorAction(new EQGotoActivityAction(1,
                                            0, false));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delay);
    }

    /**
     * A failure here is logged and does not stop startLoginFlow.
     */
    private void setCasEnabled() {
        try {
            CasManager casManager = CasManager.getInstance();
            casManager.setEnabled(true);
        } catch (Exception e) {
            LogUtils.logError("AppNetOperationManager", e.toString());
        }
    }

    @Override
    public void onLoginInfoChanged() {
        // Login info changes push the rebuilt cookie string immediately.
        sendLoginParams();
    }


    /**
     * The account query stored the returned passwd in the user info: the login parameters are
     * sent again with it (Md5QueryReceiver).
     */
    @Override
    public void onResult() {
        sendLoginParams();
    }
}
