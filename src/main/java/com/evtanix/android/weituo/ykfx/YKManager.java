/*
 * Coordinates per-account YK work: it builds YKAccount objects through YKAccountFactory, starts
 * sync, detail-load and job-status clients, and decides which page a navigation action must pass
 * through first. Each kind of client is kept in its own list, so a repeated start for an account
 * that already has a matching client returns that client instead of sending a second request. One
 * shared instance from getInstance holds this state, together with the ZHFX account list, the
 * error-layout flag and the outcome of the init request. Server requests are assembled here as
 * Url=key=value strings, with account and qsid lists joined by commas for batch calls. Sync
 * listeners registered here are called in registration order when notifyYKSyncAccountSucc runs.
 */
package com.evtanix.android.weituo.ykfx;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;
import com.evtanix.util.business.ChiCangSyncManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 盈亏分析统筹管理类
 *
 */
public class YKManager {
    /**
     * Callback type for listeners added with addYKSyncAccountListener; notifySyncSucc runs once
     * per registered entry each time notifyYKSyncAccountSucc is called.
     */
    public interface YKSyncAccountListener {
        void notifySyncSucc();
    }

    // 每一个账户会对应一个加载明细的任务，由LoadUserDataClient承接
    private List<YKLoadUserDataClient> mLoadDataClientList;
    // 融资融券每一个账户会对应一个加载明细的任务，由YKRzrqLoadUserDataClient承接
    private List<YKRzrqLoadUserDataClient> mRzrqLoadDataClientList;
    // 每一个账户会对应一个查询任务状态的任务，由QueryJobStatusClient承接
    private List<YKQueryJobStatusClient> mQueryJobStatusClientList;
    // 同步账户的请求，由YKSyncAccountClient承接
    private List<YKSyncAccountClient> mSyncAccountClient;

    /**
     * Rzrq sync clients started by syncYKRzrqAccountInfo; removeSyncRzrqAccountClinet calls
     * onRemoveInstance on a client before dropping it from this list.
     */
    private List<YKSyncRzrqAccountClient> mSyncRzrqAccountClient;

    // 同步账户信息成功后需要通知的监听
    private List<YKSyncAccountListener> mSyncAccountInfoListener;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static YKManager mInstance;
    /**
     * Accounts for the ZHFX page: a single entry after the single-account setter, every given
     * account after the list setter. getZHFXAccountInfo returns this list itself, so callers see
     * later changes and can change the held entries.
     */
    private List<BaseAccount> mZHFXAccountInfoList;
    /**
     * 组合分析账户页面 true表示显示q券 false只显示资金账户
     */
    private boolean isZHFXShowIfund;

    /**
     * Starts true and only setNoNeedShowErrorLayout changes it, to false; nothing in this class
     * sets it back, so once cleared the error layout stays off for this instance.
     */
    private boolean mNeedShowErrorView;

    // 以下两个参数记录初始化请求的结果，供页面判断是否需要展示错误提示
    /**
     * 初始化是否成功
     */
    private boolean isInitSuccess;
    /**
     * 初始化报错信息
     */
    private String mInitFailMessage;

    /**
     * Starts with empty lists, the error layout enabled, no init result (success false, no
     * message) and the ZHFX page limited to funds accounts.
     */
    public YKManager() {
        mLoadDataClientList = new ArrayList<YKLoadUserDataClient>();
        mZHFXAccountInfoList = new ArrayList<BaseAccount>();
        mRzrqLoadDataClientList = new ArrayList<YKRzrqLoadUserDataClient>();
        mQueryJobStatusClientList = new ArrayList<YKQueryJobStatusClient>();
        mSyncAccountClient = new ArrayList<YKSyncAccountClient>();
        mSyncRzrqAccountClient = new ArrayList<YKSyncRzrqAccountClient>();
        mSyncAccountInfoListener = new ArrayList<YKSyncAccountListener>();
        mNeedShowErrorView = true;
        isInitSuccess = false;
        mInitFailMessage = null;
        isZHFXShowIfund = false;
    }

    /**
     * Builds a type-1 YKAccount for the given ids and sends a sync request when the account is
     * new, its cache is not valid, or the caller forces it with isRequestAccount. Before sending,
     * upload data held by the cached account with the same ids is cleared, and the client is kept
     * in mSyncAccountClient.
     */
    public void syncYKAccountInfo(String userId, String qsId, String zjzh, String wtId, boolean isRequestAccount, String entelechy) {
        Log.i("ykfx_", "syncYKAccountInfo userId=" + userId + ",account=" + zjzh);
        YKAccount currentAccount = YKAccountFactory.getInstance().createYKAccout(userId, qsId, zjzh, wtId, entelechy, 1);
        currentAccount.setLoginAccount(entelechy);
        // Example: a cached account with isNew false and a valid cache sends nothing unless
        // isRequestAccount is true.
        if (isNeedSendSyncReq(currentAccount) || isRequestAccount) {
            YKSyncAccountClient client = new YKSyncAccountClient();
            mSyncAccountClient.add(client);
            clearYKAccountUploadData(userId, zjzh, qsId, wtId, 1);
            client.request(currentAccount);
        }
    }

    /**
     * 账户信息只和 userId同步
     * 支持批量同步添加的底层账户信息
     *
     * @param userId 用户id
     * @param accountList 资金账户
     * @param qsidList qsid
     */
    public void syncYKAccountInfo(String userId, List<String> accountList, List<String> qsidList) {
        // Batch form has no isNeedSendSyncReq check, so a request is sent on every call.
        YKSyncAccountClient client = new YKSyncAccountClient();
        mSyncAccountClient.add(client);
        // Clearing pairs accountList and qsidList by index with an empty wtId and type 1; it is
        // skipped entirely when either list is null or their sizes differ, yet the request below
        // is still sent.
        clearYKAccountsUploadData(userId, accountList, qsidList, 1);
        client.request(userId, accountList, qsidList);
    }

    /**
     * Removes by identity (==), not equals, and only the first match; a client not in the list
     * leaves it unchanged.
     */
    void removeSyncAccountClient(YKSyncAccountClient client) {
        synchronized (mSyncAccountClient) {

            for (YKSyncAccountClient removeClient : mSyncAccountClient) {
                if (removeClient == client) {
                    // Returning right after remove keeps the for-each loop from advancing over the
                    // changed list.
                    mSyncAccountClient.remove(removeClient);
                    return;
                }
            }
        }
    }

    /**
     * 删除融资融券同步账户client
     *
     * @param client 待删除的client
     */
    void removeSyncRzrqAccountClinet(YKSyncRzrqAccountClient client) {
        synchronized (mSyncRzrqAccountClient) {

            for (YKSyncRzrqAccountClient removeClient : mSyncRzrqAccountClient) {
                if (removeClient == client) {
                    // onRemoveInstance runs only for a client actually found in the list, and
                    // before it is removed.
                    removeClient.onRemoveInstance();
                    mSyncRzrqAccountClient.remove(removeClient);
                    return;
                }
            }
        }
    }

    /**
     * 对融资融券sync account 加一层封装
     *
     * @param userId 用户id
     * @param qsId qsid
     * @param account 资金账户
     * @param wtId wtid
     * @param entelechy 底层账户
     * @param rzjzh rzjzh
     */
    public void syncYKRzrqAccountInfo(String userId, String qsId, String account, String wtId, String rzjzh, String entelechy) {
        // Uses account type 2 and, unlike the ordinary path, has no force flag: the request goes
        // out only for a new account or one whose cache is not valid. rzjzh is sent along with the
        // account.
        YKAccount currentAccount = YKAccountFactory.getInstance().createYKAccout(userId, qsId, account, wtId, entelechy, 2);
        currentAccount.setLoginAccount(entelechy);
        if (isNeedSendSyncReq(currentAccount)) {
            YKSyncRzrqAccountClient client = new YKSyncRzrqAccountClient();
            mSyncRzrqAccountClient.add(client);
            clearYKAccountUploadData(userId, account, qsId, wtId, 2);
            client.request(currentAccount, rzjzh);
        }
    }

    /**
     * 根据账户状态决定跳转：未签署协议时进入签署页面，满足加载明细条件时进入加载页面，
     * 否则直接执行传入的跳转动作
     *
     * @param action 页面跳转action
     * @param currentAccount 当前分析的账户
     * @param entelechy 底层账户
     */
    @SuppressWarnings("unused")
    public void executorGoToNextPageAction(EQAction action, YKAccount currentAccount,
            String entelechy) {
        if (null != currentAccount) {
            // The declare check comes first, so an account without the agreement never reaches the
            // load page even when its dates and flags are set.
            if (isNeedGotoDeclare(currentAccount)) {
                // 未签署协议，先进入签署协议页面
                gotoDeclarePage(action, entelechy);
            } else if (isNeedGotoLoadPage(currentAccount)) {
                // 已签署协议且满足加载条件，进入盈亏明细加载页面
                gotoLoadPage(action, currentAccount, entelechy);
            } else {
                // 其余情况直接执行正常的跳转动作即可
                MiddlewareProxy.executorAction(action);
            }
        } else {
            // 没有账户，直接执行正常跳转即可
            MiddlewareProxy.executorAction(action);
        }
    }

    private boolean isNeedGotoDeclare(YKAccount currentAccount) {
        if (null != currentAccount) {
            // True only for a non-null account the factory does not report as agreed; a null
            // account gives false.
            return !YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(currentAccount);
        }
        return false;
    }

    private boolean isNeedGotoLoadPage(YKAccount currentAccount) {
        if (null != currentAccount) {
            // All five conditions must hold. Example: an agreed account with both dates set and
            // mIsLoad 1 but mBigdata 0 returns false, so executorGoToNextPageAction runs the
            // action directly.
            return YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(currentAccount)
                    && !TextUtils.isEmpty(currentAccount.mStartDate)
                    && !TextUtils.isEmpty(currentAccount.mEndDate)
                    && 1 == currentAccount.mIsLoad
                    && 1 == currentAccount.mBigdata;
        }
        return false;
    }

    /**
     * 该账户是否可以在后台开始加载明细数据
     *
     * @param currentAccount 所要查询的账户
     * @return true 可以开始；false 不可以开始
     */
    boolean isCanLoadUserDataBackground(YKAccount currentAccount) {
        if (null != currentAccount
                && YKAccountFactory.getInstance().isCurrentAccountAgreementYKFX(currentAccount)) {
            // Past the agreement check, the account's own isCanLoadDataAuto decides the result; a
            // null or unagreed account gives false.
            return currentAccount.isCanLoadDataAuto();
        }
        return false;
    }

    /**
     * 外部希望与服务端开始加载明细数据
     */
    YKLoadUserDataClient startLoadUserData(YKAccount currentAccount) {
        Log.i("ykfx_", "YKManager startLoadUserData");
        // A listed client that isEqual to this account is returned as is, so repeated calls send
        // one request per account until that client is removed.
        for (YKLoadUserDataClient client : mLoadDataClientList) {
            if (client.isEqual(currentAccount)) {
                return client;
            }
        }
        // Only the new-client path sets mJobStatus to "1", before the request is sent, and then
        // saves the factory cache.
        currentAccount.mJobStatus = "1";
        YKLoadUserDataClient client = new YKLoadUserDataClient();
        client.request(currentAccount);
        mLoadDataClientList.add(client);

        YKAccountFactory.getInstance().saveYKAccountToCache();

        return client;
    }

    YKRzrqLoadUserDataClient startLoadRZRQUserData(YKAccount currentAccount) {
        // Same reuse-or-start flow as startLoadUserData, using the separate Rzrq client list.
        for (YKRzrqLoadUserDataClient client : mRzrqLoadDataClientList) {
            if (client.isEqual(currentAccount)) {
                return client;
            }
        }
        currentAccount.mJobStatus = "1";
        YKRzrqLoadUserDataClient client = new YKRzrqLoadUserDataClient();
        client.request(currentAccount);
        mRzrqLoadDataClientList.add(client);

        YKAccountFactory.getInstance().saveYKAccountToCache();

        return client;
    }

    void removeRzrqLoadUserDataClient(YKRzrqLoadUserDataClient ykRzrqLoadUserDataClient) {
        // Removes by equals on the calling thread, unlike removeLoadUserDataClient(client), which
        // posts the removal to the UI handler.
        mRzrqLoadDataClientList.remove(ykRzrqLoadUserDataClient);
    }

    /**
     * 将加载明细的client移出列表，移除操作投递到UI线程执行
     */
    void removeLoadUserDataClient(final YKLoadUserDataClient ykLoadUserDataClient) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // When the UI manager or its handler is null, nothing is posted and the client stays in
        // the list.
        if (null != uiManager) {
            Handler handler = uiManager.getHandler();
            if (null != handler) {
                // The removal runs later, when the handler processes this Runnable, not during
                // this call; a startLoadUserData lookup made before then still finds and returns
                // this client.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadDataClientList.remove(ykLoadUserDataClient);
                    }
                });
            }
        }
    }

    void removeLoadUserDataClient(YKAccount accountInfo) {
        // Drops the first client that isEqual to accountInfo, then calls onRemoveClient on it;
        // break ends the loop right after the list changes.
        for (YKLoadUserDataClient client : mLoadDataClientList) {
            if (client.isEqual(accountInfo)) {
                mLoadDataClientList.remove(client);
                client.onRemoveClient();
                break;
            }
        }
    }

    YKQueryJobStatusClient startQueryJobStatus(YKAccount currentAccount) {
        Log.i("ykfx_", "YKManager startQueryJobStatus");

        // Reuses a listed status client that isEqual to the account; otherwise a client bound to
        // the account is created, sent and listed. No cache save happens here, unlike the load
        // paths.
        for (YKQueryJobStatusClient client : mQueryJobStatusClientList) {
            if (client.isEqual(currentAccount)) {
                return client;
            }
        }
        YKQueryJobStatusClient client = new YKQueryJobStatusClient(currentAccount);
        client.request(currentAccount);
        mQueryJobStatusClientList.add(client);

        return client;
    }

    void removeQueryJobStatusClient(YKQueryJobStatusClient ykQueryJobStatusClient) {
        // Removes by equals on the calling thread; an unlisted client leaves the list unchanged.
        mQueryJobStatusClientList.remove(ykQueryJobStatusClient);
    }

    public void removeYKSyncAccountListener(YKSyncAccountListener listener) {
        synchronized (mSyncAccountInfoListener) {
            // Identity match, first entry only: a listener added twice keeps its second entry
            // after one removal.
            for (YKSyncAccountListener syncListener : mSyncAccountInfoListener) {
                if (syncListener == listener) {
                    mSyncAccountInfoListener.remove(syncListener);
                    return;
                }
            }
        }
    }

    public void addYKSyncAccountListener(YKSyncAccountListener listener) {
        synchronized (mSyncAccountInfoListener) {
            // No duplicate check, so adding the same listener twice makes notifyYKSyncAccountSucc
            // call it twice.
            mSyncAccountInfoListener.add(listener);
        }
    }

    public void notifyYKSyncAccountSucc() {
        synchronized (mSyncAccountInfoListener) {
            // Calls each listener in registration order while holding the list lock.
            for (YKSyncAccountListener listener : mSyncAccountInfoListener) {
                listener.notifySyncSucc();
            }
        }
    }

    /**
     * 判断是否需要重新发送SyncAccount请求
     *
     * @param currentAccount
     * @return false：不需要发送同步账户任务；ture：需要发送同步账户任务
     */
    private boolean isNeedSendSyncReq(YKAccount currentAccount) {
        // Example: isNew false with a valid cache gives false, so syncYKRzrqAccountInfo sends
        // nothing.
        return currentAccount.isNew || !currentAccount.isCachedValid();
    }

    /**
     * 获取盈亏管理类
     *
     * @return YKManager
     *
     */
    public static YKManager getInstance() {
        if (null == mInstance) {
            mInstance = new YKManager();
        }
        return mInstance;
    }

    /**
     * 是否显示错误提示页面
     */
    boolean needShowErrorLayout() {
        return mNeedShowErrorView;
    }

    /**
     * 不显示错误提示页面
     */
    void setNoNeedShowErrorLayout() {
        mNeedShowErrorView = false;
    }

    /**
     * 拼装请求串基类
     *
     * @param currentAccount 资金账户
     */
    String getRequestBaseStr(YKAccount currentAccount) {
        // A null account gives an empty string. The user id comes from
        // MiddlewareProxy.getUserId(), not from the account; userid U, account A, qsid Q, wtid W
        // gives Url=userid=U&zjzh=A&terminal=2&qsid=Q&wtid=W&version=3.0.
        if (null != currentAccount) {
            String qsid = currentAccount.mQsId;
            String account = currentAccount.mAccount;
            String wtid = currentAccount.mWtId;
            String requestStr = String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0",
                    MiddlewareProxy.getUserId(), account, qsid, wtid);
            return requestStr;
        }
        return "";
    }

    /**
     * 拼装带功能号和pversion的请求串
     *
     * @param currentAccount
     * @param functionId 查询功能号
     * @return 待请求串字符串
     */
    String getNewRequestBaseStr(YKAccount currentAccount, String functionId) {
        if (currentAccount != null) {
            String qsid = currentAccount.mQsId;
            String wtid = currentAccount.mWtId;
            String account = currentAccount.mAccount;
            // Same fields as getRequestBaseStr, followed by functionid and the account's
            // mPVersion; a null account gives an empty string.
            String requestStr = String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s",
                    MiddlewareProxy.getUserId(), account, qsid, wtid, functionId,
                    currentAccount.mPVersion);
            return requestStr;
        }
        return "";
    }

    /**
     * 拼装融资融券相关的请求串
     *
     * @param currentAccount 所要拼装的账户
     * @param functionId 功能号
     * @param rzrzrqType 融资融券资金账户
     * @return 返回标准的请求串
     */
    String getNewRequestRzrqBaseStr(YKAccount currentAccount, String functionId, String rzrzrqType) {
        if (currentAccount != null) {
            String qsid = currentAccount.mQsId;
            String wtid = currentAccount.mWtId;
            String account = currentAccount.mAccount;
            // businessid is fixed at "2" and the caller's rzrzrqType fills rzjzh, after the same
            // fields as getNewRequestBaseStr.
            String requestStr = String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s&businessid=%7$s&rzjzh=%8$s", MiddlewareProxy.getUserId(),
                    account, qsid, wtid, functionId, currentAccount.mPVersion, "2", rzrzrqType);
            return requestStr;
        }
        return "";
    }

    /**
     * 拼装签署盈亏分析及提交查询明细任务用的请求串基类
     *
     * @param currentAccount 资金账户
     * @param functionId 功能号
     * @param ptype 请求类型
     */
    String getNewDeclareRequestBaseStr(YKAccount currentAccount, String functionId, String ptype) {
        if (currentAccount != null) {
            String qsid = currentAccount.mQsId;
            String wtid = currentAccount.mWtId;
            String account = currentAccount.mAccount;
            // Same as getNewRequestBaseStr with ptype appended last.
            String requestStr = String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s&ptype=%7$s",
                    MiddlewareProxy.getUserId(), account, qsid, wtid, functionId,
                    currentAccount.mPVersion, ptype);
            return requestStr;
        }
        return "";
    }

    /**
     * 拼装多账户同步请求内容
     *
     * @param userId userid
     * @param accountList 资金账户
     * @param qsidList qsid
     * @param functionId functionid
     * @param pversion pversion
     * @return 设置成功则返回请求串，否则返回“”
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    String getMultiUserAccountRequestInfo(String userId, List<String> accountList, List<String> qsidList, String functionId, String pversion) {
        // Builds nothing unless userId is non-empty and both lists are non-null, non-empty and
        // equal in size; otherwise returns an empty string. Items are joined with commas and no
        // trailing one: accounts [A1, A2] and qsids [Q1, Q2] give zjzh=A1,A2 and qsid=Q1,Q2.
        if (!TextUtils.isEmpty(userId) && null != accountList && null != qsidList
                && qsidList.size() == accountList.size() && qsidList.size() > 0) {
            StringBuilder accountStringBuilder = new StringBuilder();
            StringBuilder qsidBuilder = new StringBuilder();
            int length = qsidList.size();
            for (int i = 0; i < length; i++) {
                accountStringBuilder.append(accountList.get(i));
                qsidBuilder.append(qsidList.get(i));
                if (i != length - 1) {
                    accountStringBuilder.append(",");
                    qsidBuilder.append(",");
                }
            }
            // wtid is left empty, and userid comes from the argument, not from MiddlewareProxy.
            return String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s", userId, accountStringBuilder.toString(),
                    qsidBuilder.toString(),
                    "", functionId, pversion);
        }
        return "";
    }

    /**
     * 拼装多账户签署协议请求内容
     *
     * @param userId
     *            userid
     * @param accountList
     *            资金账户，拼装时以“,”分隔
     * @param qsidList
     *            qsid，拼装时以“,”分隔
     * @param functionId
     *            functionid
     * @param pversion
     *            pversion
     * @param ptype
     *            ptype
     * @return 设置成功则返回请求串，否则返回“”
     */
    @SuppressWarnings("StringBufferReplaceableByString")
    public String getDeclareMutiUserAccountRequestInof(String userId, List<String> accountList, List<String> qsidList, String functionId, String pversion, String ptype) {
        // Same validation and comma joining as getMultiUserAccountRequestInfo, with ptype appended
        // after pversion.
        if (!TextUtils.isEmpty(userId) && null != accountList && null != qsidList
                && qsidList.size() == accountList.size() && qsidList.size() > 0) {
            StringBuilder accountStringBuilder = new StringBuilder();
            StringBuilder qsidBuilder = new StringBuilder();
            int length = qsidList.size();
            for (int i = 0; i < length; i++) {
                accountStringBuilder.append(accountList.get(i));
                qsidBuilder.append(qsidList.get(i));
                if (i != length - 1) {
                    accountStringBuilder.append(",");
                    qsidBuilder.append(",");
                }
            }
            return String.format("Url=userid=%1$s&zjzh=%2$s&terminal=2&qsid=%3$s&wtid=%4$s&version=3.0&functionid=%5$s&pversion=%6$s&ptype=%7$s", userId, accountStringBuilder.toString(),
                    qsidBuilder.toString(), "", functionId, pversion, ptype);
        }
        return "";
    }

    // 设置组合分析是查询资产的账户信息
    public void setZHFXAccountInfo(BaseAccount baseAccountInfo) {
        // Single account: the flag goes off, so the page shows funds accounts only, and the list
        // is replaced by this one entry.
        isZHFXShowIfund = false;
        mZHFXAccountInfoList.clear();
        mZHFXAccountInfoList.add(baseAccountInfo);
    }

    // 设置组合分析是查询资产和qZC的账户信息
    void setZHFXAccountInfo(List<BaseAccount> baseAccountInfo) {
        // List form turns the flag on and replaces the held entries with all of the given
        // accounts.
        isZHFXShowIfund = true;
        mZHFXAccountInfoList.clear();
        mZHFXAccountInfoList.addAll(baseAccountInfo);
    }

    // 获取所有的组合分析账户信息
    public List<BaseAccount> getZHFXAccountInfo() {
        return mZHFXAccountInfoList;
    }

    public boolean isZHFXShowIfundData() {
        return isZHFXShowIfund;
    }

    void setInitRequestStatus(boolean isSuccess, String errorMessage) {
        // Stores the init request's outcome for isInitRequestSuccess and getInitFailMessage; each
        // call overwrites both values.
        isInitSuccess = isSuccess;
        mInitFailMessage = errorMessage;
    }

    // 指示异步初始化请求是否报错
    public boolean isInitRequestSuccess() {
        return isInitSuccess;
    }

    public String getInitFailMessage() {
        return mInitFailMessage;
    }


    /**
     * 清除YKAccount上传的数据
     *
     * @param userId 用户id
     * @param account 资金账户
     * @param qsId qsid
     * @param wtId wtid
     * @param accountType 账户类型
     */
    private void clearYKAccountUploadData(String userId, String account, String qsId, String wtId, int accountType) {
        // Looks the account up in the factory cache by all five keys; with no cached match nothing
        // is cleared.
        YKAccount accountInfo = YKAccountFactory.getInstance().getYkAccountFromCache(userId, qsId, account, wtId, accountType);
        if (null != accountInfo) {
            accountInfo.clearCurrentYKAccountUploadData();
        }
    }

    private void clearYKAccountsUploadData(String userId, List<String> account, List<String> qsIdList, int accountType) {
        // Does nothing when either list is null or their sizes differ; each index pair is cleared
        // with an empty wtId.
        if (null != account && null != qsIdList && account.size() == qsIdList.size()) {
            int listSize = account.size();
            for (int i = 0; i < listSize; i++) {
                clearYKAccountUploadData(userId, account.get(i), qsIdList.get(i), "", accountType);
            }
        }
    }

    /**
     * 如果账户不支持盈亏分析，用户不进入页面，并弹出相应的提示
     *
     * @param context 用于执行
     * @param currentYKAccount 当前分析的账户
     */
    public boolean checkAuthorityBeforeGotoZCFXPage(Context context, YKAccount currentYKAccount) {
        // Returns false without a dialog when context is null; when the factory reports the
        // account unsupported, it shows the notice dialog and returns false.
        if (null == context) {
            return false;
        }
        if (!YKAccountFactory.getInstance().isAccountSupportYK(currentYKAccount)) {
            showAlertDialog(context, context.getResources().getString(R.string.notice), context.getString(R.string.wtyk_not_support_notice));
            return false;
        }
        return true;
    }

    /**
     * 检查融资融券盈亏分析是否支持该账户
     *
     * @param context 上下文
     * @param currentYKAccount 当前需要检查的账户
     * @return true 支持；false 不支持
     */
    public boolean checkRzrqAuthorityBeforeGotoZCFXPage(Context context, YKAccount currentYKAccount) {
        // Same flow as checkAuthorityBeforeGotoZCFXPage, but support is decided by the factory's
        // Rzrq check.
        if (null == context) {
            return false;
        }
        if (!YKAccountFactory.getInstance().isRzrqAccountSupportYK(currentYKAccount)) {
            showAlertDialog(context, context.getResources().getString(R.string.notice), context.getString(R.string.wtyk_not_support_notice));
            return false;
        }
        return true;
    }

    /**
     * 统一弹出式样
     *
     * @param context 上下文
     * @param title 弹框title
     * @param content 弹框内容
     */
    private void showAlertDialog(Context context, String title, String content) {
        // Shows nothing when the title, content or context is missing; the dialog is shown only if
        // it has an ok_btn view, and that button only dismisses it.
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(content)
                && null != context) {
            final HexinDialog dialog = (HexinDialog) DialogFactory.getOneBtnDialog(context, title, content,
                    context.getResources().getString(R.string.button_ok));
            View okBtnView = dialog.findViewById(R.id.ok_btn);
            if (null != okBtnView) {
                okBtnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * 当前账户未签署协议时跳转到签署页面
     *
     * @param action 跳转action
     * @param currentAccount 当前需要分析的账户
     */
    public void checkAndExecutorGoToYKFXDeclareAction(EQAction action, YKAccount currentAccount) {
        // Acts only when the account still needs the agreement; otherwise the given action is not
        // run here at all, unlike executorGoToNextPageAction. The action travels to frame 2672
        // inside the goto param.
        if (null != currentAccount && isNeedGotoDeclare(currentAccount)) {
            EQGotoFrameAction eqAction = new EQGotoFrameAction(1, 2672);
            eqAction.setParam(new EQGotoParam(53, action));
            MiddlewareProxy.executorAction(eqAction);
        }
    }

    /**
     * 保存用户是否同意协议的选择
     *
     * @param currentAccount 保存的账户
     * @param selectedOpt 是否同意
     */
    public void saveUserOpt(YKAccount currentAccount, boolean selectedOpt) {
        if (null != currentAccount) {
            // mAgreement and mCcagree are always set together, both "1" or both "0".
            if (selectedOpt) {
                currentAccount.mAgreement = "1";
                currentAccount.mCcagree = "1";
            } else {
                currentAccount.mAgreement = "0";
                currentAccount.mCcagree = "0";
            }
            // The account is merged into the factory data before the cache is saved.
            YKAccountFactory.getInstance().mergeYKAccountData(currentAccount);
            YKAccountFactory.getInstance().saveYKAccountToCache();
        }
    }

    /**
     * 获取请求串
     *
     * @param currentAccount 请求准备发往服务端的账户
     * @param functionId 功能号
     */
    public String getRequestStr(YKAccount currentAccount, String functionId) {
        // Puts the declare base string, built with ptype "2", between a Host line and flag=post,
        // separated by newlines; a null account leaves the middle line empty.
        return String.format("Host=dataserver_function\n%s\nflag=post",
                YKManager.getInstance().getNewDeclareRequestBaseStr(currentAccount, functionId, "2"));
    }

    /**
     * 用于进入签署协议界面，协议界面拥有带参数的跳转
     *
     * @param action 进入页面携带的action参数
     */
    private void gotoDeclarePage(EQAction action, String entelechy) {

        // Frame 2150 receives the pending action in its goto param so it can be run after signing.
        EQGotoFrameAction eqAction = new EQGotoFrameAction(1, 2150);
        eqAction.setParam(new EQGotoParam(53, action));

        // 指定了底层账户时，返回上一tab并压入页面
        if (!TextUtils.isEmpty(entelechy)) {
            // Only with a non-empty entelechy does the jump return to the last tab and push the
            // view.
            eqAction.setGoback2LastTabAndPushView(true, true);
        }
        MiddlewareProxy.executorAction(eqAction);
    }

    /**
     * 跳转到盈亏单个账户显示页面
     *
     * @param action 跳转到下一页面的action
     * @param currentAccount 要盈亏分析所要查询的账户
     * @param requestWeituoAccount 用于区分同一个资金账户登录的两个相同账户
     */
    @SuppressWarnings("ConstantConditions")
    private void gotoLoadPage(EQAction action, YKAccount currentAccount, String requestWeituoAccount) {
        // Logged-in case: reports the jump to frame 2671, then opens it with the action in its
        // goto param. Otherwise the action is stored in RuntimeDataManager, when present, and a
        // login opens for one of the account's linked base accounts.
        if (currentAccount.isLoginWeituo()) {
            HexinCBASUtil.sendStandardJumpPageCbas(1, "kaitong", true, null, null,
                    new CbasJumpPageModel(String.valueOf(2671)));
            EQGotoFrameAction eqAction = new EQGotoFrameAction(1, 2671);
            eqAction.setParam(new EQGotoParam(53, action));
            MiddlewareProxy.executorAction(eqAction);
        } else {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
            if (null != runtimeDataManager) {
                runtimeDataManager.setWeiTuoJumpPageAction(action);
            }
            // 未登录委托时，保存跳转动作后进入对应账户的委托登录
            List<BaseAccount> baseAccountList = currentAccount.getWeituoAccountsWithYKAccount();
            // With several linked accounts and no requestWeituoAccount, the first is used; with
            // one given, the account whose value matches is used, and no login opens if none
            // matches. A single linked account is used directly, and an empty list opens nothing.
            if (baseAccountList.size() > 1) {
                if (TextUtils.isEmpty(requestWeituoAccount)) {
                    ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(baseAccountList.get(0), true, false);
                } else {
                    BaseAccount matchAccount = filterOutAccountWithWTAccount(baseAccountList, requestWeituoAccount);

                    if (null != matchAccount) {
                        ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(matchAccount, true, false);
                    }
                }
            } else if (baseAccountList.size() == 1) {
                ChiCangSyncManagerUtil.gotoSimpleWeiTuoLogin(baseAccountList.get(0), true, false);
            }
        }
    }

    private BaseAccount filterOutAccountWithWTAccount(List<BaseAccount> baseAccounts,
            String requestWeituoAccount) {
        BaseAccount ret = null;

        // The loop keeps going after a match, so when several entries share the account value the
        // last one is returned; null inputs or no match give null.
        if (null != requestWeituoAccount && null != baseAccounts) {
            for (BaseAccount baseAccount : baseAccounts) {
                if (requestWeituoAccount.equals(baseAccount.getAccount())) {
                    ret = baseAccount;
                }
            }
        }
        return ret;
    }
}
