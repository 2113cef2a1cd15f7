/*
 * Singleton that coordinates profit-and-loss data work. It starts account sync clients, keeps one
 * user-data load client and one job-status query per job, routes actions to frames or to login
 * depending on account state, and builds request URLs. The sync, load and query clients are held
 * in lists until they remove themselves or are cancelled. initFailed and initErrorMessage, set
 * through setInitState, decide in handleAction and onSyncFinished whether the page opens or an
 * error toast is shown; initFailed also feeds isSyncNeeded.
 */
package unnamed;

import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.android.weituo.ykfx.YKAccountFactory;
import com.evtanix.android.weituo.ykfx.YKAccount;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

/**
 * 通用功能YK管理类
 *
 */
public class YkManager implements YKSyncAccountClient.SyncListener {
    private static YkManager instance = null;
    /**
     * Cleared by handleAction before a sync; together with initFailed, it decides whether the
     * action runs or a toast is shown.
     */
    private boolean initializing;
    /**
     * Reused by obtainUserDataClient when a client matches the job; each client takes itself out
     * in release.
     */
    private ArrayList<UserDataLoadClient> userDataClients = new ArrayList<UserDataLoadClient>();
    private ArrayList<YKQueryJobStatusClient> jobStatusQueries = new ArrayList<YKQueryJobStatusClient>();

    private ArrayList<BaseAccount> accountList = new ArrayList<BaseAccount>();

    /**
     * Sync clients stay here from the moment they start until removeQueryTask finds them by
     * identity.
     */
    private ArrayList<YKSyncAccountClient> queryTasks = new ArrayList<YKSyncAccountClient>();
    /**
     * Guarded by synchronizing on the list itself in add, remove and notify.
     */
    private ArrayList<SyncListener> syncListeners = new ArrayList<SyncListener>();
    /**
     * True after setAccountList and false after setSingleAccount.
     */
    private boolean multiAccount = false;
    /**
     * Only disable changes it, so once false it stays false.
     */
    private boolean enabled = true;
    private boolean initFailed = false;
    private String initErrorMessage = null;

    // 功能配置: 账户标识类型
    public static final String FUNCTION_CONFIG_ACCOUNT_TYPE = "zhfx_use_phonenumber_or_customerid";
    public static final int ACCOUNT_TYPE_CUSTOMER_ID = 10000;

    public void handleEvent(int id, Context context) {
    }

    /**
     * 同步一下盈亏部分数据
     */
    public void syncAccountInfo(String userId, String zjzh, String jzh, String qsid, boolean force) {
        LogUtils.logInfo("ykfx_", "syncYKAccountInfo userId=" + userId + ",account=" + jzh);
        // Under the customer-id account type, the account's secondary key replaces userId when the
        // account is found and the key is non-empty.
        if (MiddlewareProxy.getFunctionManager().getConfigValue(
                FUNCTION_CONFIG_ACCOUNT_TYPE, 0) == ACCOUNT_TYPE_CUSTOMER_ID) {
            BaseAccount account = WeituoAccountManager.getInstance()
                    .findAccountByNameAndType(jzh, 1);
            if (account != null && !TextUtils.isEmpty(account.getSecondaryKey())) {
                userId = account.getSecondaryKey();
            }
        }
        YKAccount job = YKAccountFactory.getInstance().createYKAccout(userId, zjzh, jzh, qsid, "", 1);
        // force skips the isSyncNeeded check. The client is added to queryTasks before it starts
        // so removeQueryTask can find it, and refreshJob runs before startSync.
        if (isSyncNeeded(userId, job) || force) {
            YKSyncAccountClient syncClient = new YKSyncAccountClient();
            queryTasks.add(syncClient);
            refreshJob(userId, jzh, zjzh, qsid);
            syncClient.startSync(job);
        }
    }

    public void syncAccount(String userId, String zjzh, String jzh, String qsid) {
        syncAccountInfo(userId, zjzh, jzh, qsid, false);
    }

    /**
     * Starts one sync for all listed accounts without checking whether a sync is needed.
     */
    public void syncAccountLists(String user, ArrayList<String> jzh, ArrayList<String> qsid) {
        YKSyncAccountClient syncClient = new YKSyncAccountClient();
        queryTasks.add(syncClient);
        refreshJobs(user, jzh, qsid);
        syncClient.startSyncAll(user, jzh, qsid);
    }

    public void removeQueryTask(YKSyncAccountClient client) {
        synchronized (queryTasks) {
            // Compares by identity. The break right after removal stops the loop from going on
            // over a list it has just changed, which could throw ConcurrentModificationException.
            for (YKSyncAccountClient query : queryTasks) {
                if (query == client) {
                    client.removeInstance();
                    queryTasks.remove(query);
                    break;
                }
            }

        }
    }

    /**
     * 执行操作
     */
    public void dispatchAction(EQAction action, YKAccount info, String actionJZH) {
        // A ready account opens frame 2150 with the action as parameter 53; a non-empty actionJZH
        // also asks to go back to the last tab and push the view.
        if (info != null && isAccountReady(info)) {
            EQGotoFrameAction request = new EQGotoFrameAction(1, 2150);
            request.setParam(new EQGotoParam(53, action));
            if (!TextUtils.isEmpty(actionJZH)) {
                request.setGoback2LastTabAndPushView(true, true);
            }
            MiddlewareProxy.executorAction(request);
        } else if (info != null && isLocalAccount(info)) {
            // For a local account, a signed agreement opens frame 2671 directly. Otherwise the
            // action is stored in the runtime data manager and a login is chosen below.
            if (YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(info)) {
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2671);
                request.setParam(new EQGotoParam(53, action));
                MiddlewareProxy.executorAction(request);
            } else {
                RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
                if (dataManager != null) {
                    dataManager.setWeiTuoJumpPageAction(action);
                }
                java.util.List<BaseAccount> accountList = info.getWeituoAccountsWithYKAccount();
                // With several accounts and no actionJZH, the first account is used; with an
                // actionJZH, every account whose name equals it is used. A single account is used
                // as it is, and an empty list starts no login. For example, accounts A and B with
                // actionJZH B log in to B.
                if (accountList.size() > 1) {
                    if (TextUtils.isEmpty(actionJZH)) {
                        ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(accountList.get(0), true, false);
                    } else {
                        for (BaseAccount account : accountList) {
                            if (actionJZH.equals(account.getAccount())) {
                                ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(account, true, false);
                            }
                        }
                    }
                } else if (accountList.size() == 1) {
                    ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(accountList.get(0), true, false);
                }
            }

        } else {
            // Null info, or any account that is neither ready nor local, just runs the action
            // itself.
            MiddlewareProxy.executorAction(action);
        }
    }

    /**
     * 操作处理
     */
    public void handleAction(EQAction action, YKAccount info) {
        if (info == null) {
            // With no job, a sync that is not forced is started from the middleware's current user
            // and account values.
            getInstance().syncAccountInfo(MiddlewareProxy.getUserInfo().getUserId(),
                    MiddlewareProxy.getLastLoginAccountQsId(), MiddlewareProxy.getCurrentAccount(), "", false);
        } else {
            if (isLocalAccount(info)) {
                EQGotoFrameAction request = new EQGotoFrameAction(1, 2150);
                request.setParam(new EQGotoParam(53, action));
                MiddlewareProxy.executorAction(request);
            } else if (isSyncNeeded(MiddlewareProxy.getUserInfo().getUserId(), info)) {
                // 同步数据
                initializing = false;
                YKSyncAccountClient syncClient = new YKSyncAccountClient();
                queryTasks.add(syncClient);
                info.clearCurrentYKAccountUploadData();
                syncClient.setListener(this);
                syncClient.startSync(info);
            } else {
                // Without a sync, the action runs for the current account only when initFailed or
                // initializing is set. Otherwise a toast with duration 4000 shows
                // initErrorMessage, which falls back to a fixed text when empty.
                if (initFailed || initializing) {
                    BaseAccount currentAccount = WeituoAccountManager.getInstance()
                            .findAccountByNameAndType(MiddlewareProxy.getCurrentAccount(), 1);
                    getInstance().setSingleAccount(currentAccount);
                    MiddlewareProxy.executorAction(action);
                } else {
                    if(TextUtils.isEmpty(initErrorMessage)) initErrorMessage = "数据初始化失败，请稍后再试！";
                    ToastWindow.makeToast(MiddlewareProxy.getUiManager().getActivity(), initErrorMessage, 4000, 4).show();
                }

            }
        }
    }

    // 账户是否已经准备好
    public boolean isAccountReady(YKAccount info) {
        return false;
    }

    public boolean isLocalAccount(YKAccount info) {
        return false;
    }

    /**
     * 是否有请求任务
     */
    public boolean hasPendingJob(YKAccount info) {
        boolean result = false;

        // Only a job whose agreement is signed can load in the background. Any other job gives false.
        if (info != null && YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(info)) {
            if (info != null) {
                result = info.isCanLoadDataAuto();
            }
        }
        return result;
    }

    /**
     * 获取流水
     */
    public UserDataLoadClient obtainUserDataClient(YKAccount job) {
        LogUtils.logInfo("ykfx_", "YKManager startLoadUserData");
        // An existing client with matching zjzh and qsid is returned without a new request.
        // Otherwise the job is marked "1", its request is sent, the client is listed and the cache
        // is saved.
        for (UserDataLoadClient client : userDataClients) {
            if (client.matchesJob(job)) {
                return client;
            }
        }
        UserDataLoadClient client = new UserDataLoadClient();
        job.mJobStatus = "1"; // 标示为请求中
        client.requestLoad(job);
        userDataClients.add(client);
        YKAccountFactory.getInstance().saveYKAccountToCache();
        return client;
    }

    public void removeUserDataClient(UserDataLoadClient client) {
        userDataClients.remove(client);
    }

    public void cancelUserDataLoad(YKAccount info) {
        // Only the first match is cancelled. release also calls removeUserDataClient, which then
        // finds nothing left to remove, and the break keeps the loop off the changed list.
        for (UserDataLoadClient client : userDataClients) {
            if (client.matchesJob(info)) {
                userDataClients.remove(client);
                client.release();
                break;
            }
        }
    }

    /**
     * 查询任务工作状态
     */
    public YKQueryJobStatusClient obtainJobStatusQuery(YKAccount job) {
        LogUtils.logInfo("ykfx_", "YKManager startQueryJobStatus");
        // Follows the same reuse rule as user-data clients but matches by isSameJob; a new query
        // is started before it is listed.
        for (YKQueryJobStatusClient client : jobStatusQueries) {
            if (client.isSameJob(job)) {
                return client;
            }
        }
        YKQueryJobStatusClient query = new YKQueryJobStatusClient(job);
        query.startQuery(job);
        jobStatusQueries.add(query);
        return query;
    }

    public void removeJobStatusQuery(YKQueryJobStatusClient client) {
        jobStatusQueries.remove(client);
    }

    // 移除一个同步完成的监听类
    public void removeSyncListener(SyncListener listener) {
        synchronized (syncListeners) {
            // Removes the first entry identical to listener and stops; an unknown listener leaves
            // the list unchanged.
            for (SyncListener query : syncListeners) {
                if (query == listener) {
                    syncListeners.remove(listener);
                    break;
                }
            }

        }
    }

    public void addSyncListener(SyncListener listener) {
        synchronized (syncListeners) {
            syncListeners.add(listener);
        }
    }

    public void notifySyncListeners() {
        synchronized (syncListeners) {
            // Runs under the list lock, so other threads cannot add or remove listeners during a
            // notification.
            for (SyncListener syncListener : syncListeners) {
                syncListener.notifySyncSucc();
            }
        }
    }

    private boolean isSyncNeeded(String userId, YKAccount info) {
        // False only when initFailed is set, the job is not new and its cache is valid; any other
        // combination gives true. With initFailed false, for example, every job needs a sync.
        return initFailed && !info.isNew && info.isCachedValid() ? false : true;
    }

    public interface SyncListener {
        void notifySyncSucc();
    }

    /**
     * 同步完成，检查初始化的结果
     */
    @Override
    public void onSyncFinished() {
        // Makes the same decision as handleAction's no-sync branch, but opens the profit page
        // instead of running an action.
        if (initFailed || initializing) {
            openYkPage();
        } else {
            if(TextUtils.isEmpty(initErrorMessage)) initErrorMessage = "数据初始化失败，请稍后再试！";
            ToastWindow.makeToast(MiddlewareProxy.getUiManager().getActivity(), initErrorMessage, 4000, 4).show();
        }
    }

    public void startAccountQuery() {
        YKSyncAccountClient syncClient = new YKSyncAccountClient();
        queryTasks.add(syncClient);
        // Starts an account query by frame 20494, tracked in queryTasks like the other sync
        // clients.
        syncClient.requestByFrame(20494);
    }

    public static YkManager getInstance() {
        // Created on the first call and returned unchanged afterwards.
        if (instance == null) {
            instance = new YkManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }

    public String buildJobUrl(YKAccount job) {
        String url = "";
        if (job != null) {
            String qsid = job.mQsId;
            String zjzh = job.mAccount;
            String jzh = job.mWtId;
            // The user id is always MiddlewareProxy.getUserId(), and wtid comes from job.mWtId.
            // Example: user u1, zjzh z, qsid q and wtid w give
            // Url=userid=u1&zjzh=z&terminal=2&qsid=q&wtid=w&version=3.0. A null job gives "".
            url = String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0",
                    MiddlewareProxy.getUserId(), zjzh, qsid, jzh);
        }

        return url;
    }

    public String buildUrlWithFunction(YKAccount job, String functionid) {
        String url = "";
        if (job != null) {
            String qsid = job.mQsId;
            String zjzh = job.mAccount;
            String jzh = job.mWtId;
            String userId = MiddlewareProxy.getUserId();
            // Under the customer-id account type, the newest account's secondary key replaces the
            // user id when present. Example: user u1, zjzh z, qsid q, wtid w, functionid f and
            // pVersion p give
            // Url=userid=u1&zjzh=z&terminal=2&qsid=q&wtid=w&version=3.0&functionid=f&pversion=p; a
            // null job gives "".
            if (MiddlewareProxy.getFunctionManager().getConfigValue(FUNCTION_CONFIG_ACCOUNT_TYPE, 0) == ACCOUNT_TYPE_CUSTOMER_ID) {
                BaseAccount newestAccount = WeituoAccountManager.getInstance().getNewestAccount();
                if (newestAccount != null && !TextUtils.isEmpty(newestAccount.getSecondaryKey())) {
                    userId = newestAccount.getSecondaryKey();
                }
            }
            url = String
                    .format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s",
                            userId, zjzh, qsid, jzh, functionid, job.mPVersion);
        }

        return url;

    }

    public String buildMultiUrl(String user, ArrayList<String> zjzh, ArrayList<String> qsid,
            String functionid, String pversion) {
        String url = "";
        // Needs a non-empty user and two non-null lists of equal, non-zero size; otherwise "" is
        // returned. Values are joined with commas in list order and wtid is left empty: zjzh [a,
        // b] and qsid [q1, q2] give zjzh=a,b and qsid=q1,q2.
        if (!TextUtils.isEmpty(user) && zjzh != null && qsid != null
                && (qsid.size() == zjzh.size()) && qsid.size() > 0) {
            StringBuffer zjzhStr = new StringBuffer();
            StringBuffer qsidStr = new StringBuffer();
            int size = qsid.size();
            for (int i = 0; i < size; i++) {
                zjzhStr.append(zjzh.get(i));
                qsidStr.append(qsid.get(i));
                if (i != size - 1) {
                    zjzhStr.append(",");
                    qsidStr.append(",");
                }
            }
            url = String
                    .format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s",
                            user, zjzhStr.toString(), qsidStr.toString(), "", functionid, pversion);
        }

        return url;
    }

    /**
     * Replaces the list contents with this one account and clears multiAccount.
     */
    public void setSingleAccount(BaseAccount account) {
        multiAccount = false;
        accountList.clear();
        accountList.add(account);
    }

    public void setAccountList(ArrayList<BaseAccount> list) {
        multiAccount = true;
        accountList.clear();
        accountList.addAll(list);
    }

    /**
     * Returns the field itself, so later setSingleAccount or setAccountList calls change what a
     * caller holds.
     */
    public ArrayList<BaseAccount> getAccountList() {
        return accountList;
    }

    public void setInitState(boolean failure, String error) {
        initFailed = failure;
        initErrorMessage = error;
    }

    public boolean isInitFailed() {
        return initFailed;
    }

    public String getInitErrorMessage() {
        return initErrorMessage;
    }

    private void refreshJob(String user, String jzh, String qsid, String zjzh) {
        // Clears the cached job's upload data when the job exists; a missing job is ignored.
        YKAccount info = YKAccountFactory.getInstance().getYkAccountFromCache(user, qsid, jzh, zjzh, 1);
        if (info != null) {
            info.clearCurrentYKAccountUploadData();
        }
    }

    private void refreshJobs(String user, ArrayList<String> jzh, ArrayList<String> qsid) {
        // Null lists or lists of different sizes skip the refresh; otherwise each pair is
        // refreshed with an empty last argument.
        if (jzh != null && qsid != null && jzh.size() == qsid.size()) {
            for (int i = 0, size = jzh.size(); i < size; i++) {
                refreshJob(user, jzh.get(i), qsid.get(i), "");
            }
        }
    }

    public boolean ensureAccountReady(Context context, YKAccount job) {
        // A null context gives false with no dialog. A job the factory says does not support the
        // feature shows an error dialog and also gives false.
        if (context != null) {
            if (!YKAccountFactory.getInstance().isAccountSupportYK(job)) {
                showErrorDialog(context, context.getResources().getString(2131165237),
                        context.getString(2131169162));
                return false;
            }
            return true;
        }
        return false;
    }

    private void showErrorDialog(Context context, String title, String message) {
        // The dialog is shown only when the title and message are non-empty and its btn_left view
        // exists; that button's clicks go to YkErrorDialogClickListener.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && context != null) {
            SafeDialog dialog = DialogFactory.createSingleButtonDialog(context, title, message, context.getResources().getString(2131165209));
            View section = dialog.findViewById(R.id.btn_left);
            if (section != null) {
                section.setOnClickListener(new YkErrorDialogClickListener(this ,dialog));
                dialog.show();
            }
        }
    }



    /**
     * 打开盈亏分析的界面
     */
    public void openYkPage() {
        // Opens frame 2932 with parameter 19 set to a string resource, and marks the action not to
        // run on the UI thread.
        EQGotoFrameAction request = new EQGotoFrameAction(0, 2932);
        request.setParam(new EQGotoParam(19,
                MiddlewareProxy.getUiManager().getActivity().getString(2131169182)));
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);

    }
}
