/*
 * Keeps a per-account cache of risk records (status code, remaining days, interaction payload, tip
 * flags), saves it as a JSON array in a local file, and turns each record into show/hide callbacks
 * for an expired dialog and a will-expire tip. The singleton loads the file once in its
 * constructor. request() starts a RiskNetWorkClient for the last selected account when the cached
 * record is missing, not from today, or a refresh is forced. The client parses the response in
 * receive() and posts the result to a main-looper Handler, which caches it, saves the file and
 * runs handleStatusEvent. Each listener is bound to one account id and is only called for events
 * of that id.
 */
package com.evtanix.android.weituo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.service.ServerDialogPushManager;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.ui.framework.TabUIManager;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title:RiskManager<br>
 * Description:用于处理用户的账户是否过期
 * 
 */
public class WeituoRiskManager {

    /** 文件名 */
    private static final String FILE_CONFIG = "weituo_risk_config";

    /** id */
    private static final String KEY_LOCAL_ZJZH = "zjzh";

    /** 数据请求时的时间戳 */
    private static final String KEY_LOCAL_REQUEST_TIME = "request_time";

    /** 账户状态，1 : 正常，2：已经过期；3：将要过期 ；0：其他 */
    private static final String KEY_LOCAL_STATUS = "status";

    /** 剩余天数 */
    private static final String KEY_LOCAL_REMAINING_DAY = "remaining_day";

    /** 显示还有xx天到期的->时间 */
    private static final String KEY_LOCAL_SHOW_REMAINING_DAY_TIP_TIME = "show_remaining_day_tip_time";

    /** 用户是否关闭还有xx天将要到期的文案 */
    private static final String KEY_LOCAL_HAS_CLOSED_REMAINING_DAY_TIP = "has_closed_remaining_day_Tip";

    /** 互动内容 */
    private static final String KEY_LOCAL_INTERACT = "interact";

    /** 互动内容是否已经显示 */
    private static final String KEY_LOCAL_HAS_SHOW_INTERACT = "has_show_interact";

    // /////////////////////////服务器返回数据/////////////////////////////////////

    private static final String CODE_SUCC = "1";

    private static final String KEY_RET_CODE = "retcode";
    private static final String KEY_RET_BODY = "retbody";

    /** 状态，1 : 正常，2：已经过期；3：将要过期 ；0：其他 */
    private static final String KEY_RISK_STATUS = "riskStatus";
    private static final String STATUS_INVALIDE = "0";
    private static final String STATUS_NORMAL = "1";
    private static final String STATUS_EXPIRED = "2";
    private static final String STATUS_WILL_EXPIRE = "3";

    /** 剩余天数 */
    private static final String KEY_RISK_REMAINING_DAY = "riskRemainingDay";
    /**
     * Upper bound for remainingDay in isShowRemainingDay: a will-expire record with 90 days left
     * can still show the tip, while one with 91 cannot.
     */
    private static final int REMAIN_DAY_UPLIMIT = 90;

    /** 互动数据: json串 */
    private static final String KEY_RISK_INTERACT = "riskInteract";

    /**
     * Milliseconds a RiskNetWorkClient waits before it gives up and caches an empty record.
     */
    private static final int TIME_OUT = 20000;
    /**
     * Message codes of the client's Handler: WHAT_TIMEOUT is posted with TIME_OUT as its delay,
     * and WHAT_HANDLE_STATUS_EVENT carries a parsed RiskInfo in msg.obj.
     */
    private static final int WHAT_TIMEOUT = 1;
    private static final int WHAT_HANDLE_STATUS_EVENT = 2;

    /**
     * Used only to decode the response buffer in parseAndMergeData; the local file uses the
     * platform default charset instead.
     */
    private static final String CHARSET_GB2312 = "GB2312";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile WeituoRiskManager sInstance;

    // 单例模式，线程锁对象
    private static final Object sLock = new Object();

    // 缓存数据 key: zjzh, value: RiskInfo
    private final Map<String, RiskInfo> mRiskInfoMap = new HashMap<String, WeituoRiskManager.RiskInfo>();

    /**
     * Only one listener of each kind is held, so setting a new one replaces the previous one. Each
     * is paired with an account id below so the notify methods can filter by account.
     */
    private OnShowExpiredDialogListener mOnShowExpiredDialogListener;
    private OnShowWillExpireTipListener mOnShowWillExpireTipListener;

    private String mRiskDialogListenerZJZH;
    private String mWillExpireTipListenerZJZH;

    public interface OnShowExpiredDialogListener {
        void onShowExpiredDialog(boolean show);
    }

    public interface OnShowWillExpireTipListener {
        void onShowWillExpireTip(boolean show);
    }

    /**
     * Besides storing the listener, evaluates the cached record at once, so a screen opened after
     * the response still gets a result. There is no callback when no record exists, or when a
     * supported record is not from today.
     */
    public void setOnShowExpiredDialogListener(String zjzh, OnShowExpiredDialogListener listener) {
        mRiskDialogListenerZJZH = zjzh;
        mOnShowExpiredDialogListener = listener;

        // 主动处理一次是否显示对话框
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        if (riskInfo == null)
            return;

        // Records made by addUnsupportRiskInfo always report false here.
        if (!riskInfo.isSupport) {
            if (mOnShowExpiredDialogListener != null)
                mOnShowExpiredDialogListener.onShowExpiredDialog(false);
        } else if (riskInfo.isValidate()) {
            boolean isExpired = STATUS_INVALIDE.equals(riskInfo.status) || STATUS_EXPIRED.equals(riskInfo.status);
            // Shows only for status 0 or 2 when the interaction has not been shown yet. For
            // example, status "2" with hasShowInteract false gives true, and status "3" gives
            // false. Unlike handleExpired, this does not mark the interaction as shown.
            boolean needToShow = !isExpired ? false : !riskInfo.hasShowInteract;
            if (mOnShowExpiredDialogListener != null)
                mOnShowExpiredDialogListener.onShowExpiredDialog(needToShow);
        }
    }

    public void removeOnShowExpiredDialogListener() {
        this.mRiskDialogListenerZJZH = null;
        this.mOnShowExpiredDialogListener = null;
    }

    /**
     * Unlike the expired-dialog setter, this does not evaluate the cached record; the listener is
     * only called by later events.
     */
    public void setOnShowWillExpireTipListener(String zjzh, OnShowWillExpireTipListener listener) {
        mWillExpireTipListenerZJZH = zjzh;
        mOnShowWillExpireTipListener = listener;
    }

    public void removeOnShowWillExpireTipListener() {
        this.mWillExpireTipListenerZJZH = null;
        this.mOnShowWillExpireTipListener = null;
    }

    public static WeituoRiskManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new WeituoRiskManager();
                }
            }
        }
        return sInstance;
    }

    // 构造时从本地缓存加载上次请求结果

    private WeituoRiskManager() {
        // Because the file is loaded here, the cache is already filled from disk before any caller
        // of getInstance can query it.
        loadDataFromLocal();
    }

    /**
     * Rewrites the whole file from the current map. Each record's toString JSON is parsed back
     * into a JSONObject, so the file holds an array of objects rather than strings.
     */
    private void saveDataToLocal() {
        JSONArray array = null;
        try {
            array = new JSONArray();
            for (String zjzh : mRiskInfoMap.keySet()) {
                RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
                array.put(new JSONObject(riskInfo.toString()));
            }
            // getBytes() uses the platform default charset, which matches new String(buffer) in
            // loadDataFromLocal.
            byte[] buffer = array.toString().getBytes();
            FileConfig.saveFileBuffer(HexinApplication.getHxApplication(), buffer, FILE_CONFIG);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * A missing file leaves the map empty, and array elements that are not JSON objects are
     * skipped. Any exception stops the loop but keeps the entries read so far. Records are keyed
     * by their stored zjzh, so a later duplicate id overwrites an earlier one.
     */
    private void loadDataFromLocal() {
        byte[] buffer = FileConfig.getFileBuffer(HexinApplication.getHxApplication(), FILE_CONFIG);
        if (buffer == null)
            return;

        JSONArray array = null;

        try {
            array = new JSONArray(new String(buffer));
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    RiskInfo riskInfo = RiskInfo.generate(obj.toString());
                    if (riskInfo != null) {
                        synchronized (mRiskInfoMap) {
                            mRiskInfoMap.put(riskInfo.zjzh, riskInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * 请求重要数据，是否过期等
     * 
     * @param isForceUpdate
     *            是否强制刷新
     */
    public void request(boolean isForceUpdate) {
        // 使用最后选择的账户
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
        // Nothing is requested when no account is selected or its id is empty.
        if (account == null || TextUtils.isEmpty(account.getZJZH()))
            return;

        String zjzh = account.getZJZH();
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        // 1、从未请求过
        // 2、已经请求过，但是数据不是最新的
        if (isForceUpdate || riskInfo == null || !riskInfo.isValidate()) {
            // A new client is made for each request and carries the account id, so its response or
            // timeout updates only that account's record.
            new RiskNetWorkClient(zjzh).request();
        }
    }

    /**
     * 有些券商不进行风险度验证那么我们需要模拟风险度
     */
    public void addUnsupportRiskInfo(String zjzh) {
        // The record has isSupport false, a null zjzh and requestTime 0, and it replaces any
        // earlier record for that id. isShowRemainingDay is false for it, and it is not written to
        // the file here.
        RiskInfo riskInfo = new RiskInfo();
        riskInfo.isSupport = false;
        mRiskInfoMap.put(zjzh, riskInfo);
    }

    /**
     * For a cached record from today with status 0 or 2, this may push the interaction dialog
     * once. It passes false, so neither listener is notified.
     */
    public void onForground(String zjzh) {
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        if ((riskInfo != null) && riskInfo.isValidate()) {
            if (STATUS_INVALIDE.equals(riskInfo.status) || STATUS_EXPIRED.equals(riskInfo.status))
                handleExpired(zjzh, false);
        }
    }

    /**
     * 处理状态事件
     */
    private void handleStatusEvent(String zjzh) {
        // Acts on the record the handler has just cached. Records not from today are ignored, and
        // a status outside 0 to 3 does nothing.
        if (TextUtils.isEmpty(zjzh) || mRiskInfoMap.get(zjzh) == null)
            return;

        RiskInfo data = mRiskInfoMap.get(zjzh);
        if (!data.isValidate())
            return;

        if (STATUS_NORMAL.equals(data.status)) {
            // Clearing the tip time and the closed flag lets the will-expire tip show again if the
            // account later reaches status 3.
            data.showRemainingDayTipTime = 0;
            // 重置关闭提示的标记
            data.hasClosedRemainingDayTip = false;
            saveDataToLocal();
            notifyOnShowWillExpireTipListener(zjzh, false);
            notifyOnShowExpiredDialogListener(zjzh, false);
        } else if (STATUS_WILL_EXPIRE.equals(data.status)) {
            // handleWillExpire stamps the tip time only when isShowRemainingDay is true, but the
            // tip listener is told true either way.
            handleWillExpire(zjzh);
            notifyOnShowWillExpireTipListener(zjzh, true);
            notifyOnShowExpiredDialogListener(zjzh, false);
        } else if (STATUS_EXPIRED.equals(data.status) || STATUS_INVALIDE.equals(data.status)) {
            handleExpired(zjzh, true);
        }
    }

    /**
     * Pushes the interaction dialog at most once per record, and only while tab index 3 is
     * selected, the account is the last selected one, and hasShowInteract is false. With
     * needFireEvent false, as from onForground, no listener is called.
     */
    private void handleExpired(String zjzh, boolean needFireEvent) {
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        if (riskInfo == null)
            return;
        if (isInJiaoYiTab() && isCurrentAccount(zjzh) && !riskInfo.hasShowInteract) {
            // 在交易界面过期，而且该交互界面没有显示过
            riskInfo.hasShowInteract = true;
            saveDataToLocal();
            ServerDialogPushManager.getInstance().receive(riskInfo.interact);
            if (needFireEvent) {
                notifyOnShowWillExpireTipListener(zjzh, false);
                notifyOnShowExpiredDialogListener(zjzh, true);
            }
        } else {
            // In every other case the expired dialog is reported hidden.
            if (needFireEvent) {
                notifyOnShowWillExpireTipListener(zjzh, false);
                notifyOnShowExpiredDialogListener(zjzh, false);
            }
        }
    }

    /**
     * TextUtils.equals handles null, so an unbound listener or a different account id gets no
     * call.
     */
    private void notifyOnShowWillExpireTipListener(String zjzh, boolean show) {
        if (mOnShowWillExpireTipListener != null && TextUtils.equals(mWillExpireTipListenerZJZH, zjzh)) {
            mOnShowWillExpireTipListener.onShowWillExpireTip(show);
        }
    }

    private void notifyOnShowExpiredDialogListener(String zjzh, boolean show) {
        if (mOnShowExpiredDialogListener != null && TextUtils.equals(mRiskDialogListenerZJZH, zjzh)) {
            mOnShowExpiredDialogListener.onShowExpiredDialog(show);
        }
    }

    /**
     * 根据数据流生成RiskInfo数据，不更新缓存
     */
    private RiskInfo parseAndMergeData(StuffResourceStruct struct, String zjzh) {
        // Builds a new record instead of updating the cached one; the caller does the caching.
        // Only buffers of type 5 are parsed. For any other type, a retcode other than "1", a
        // missing retbody or a parse error, the result carries only zjzh, with requestTime 0 and
        // status null.
        RiskInfo riskInfo = new RiskInfo(zjzh);
        if (struct.getType() == 5) {
            // 使用GB2312进行反编码
            try {
                JSONObject json = new JSONObject(new String(struct.getBuffer(), CHARSET_GB2312));
                if (TextUtils.equals(CODE_SUCC, json.optString(KEY_RET_CODE))) {
                    JSONObject data = json.optJSONObject(KEY_RET_BODY);
                    RiskInfo oldRiskInfo = mRiskInfoMap.get(zjzh);
                    if (data != null) {
                        riskInfo.zjzh = zjzh;
                        // Uses the server time held by WeituoDateTimeManager, which isValidate
                        // later checks against today.
                        riskInfo.requestTime = WeituoDateTimeManager.getInstance().getServiceTime();
                        riskInfo.status = data.optString(KEY_RISK_STATUS);
                        riskInfo.remainingDay = data.optInt(KEY_RISK_REMAINING_DAY);
                        // The tip time and the closed flag are carried over from the old record,
                        // so a refresh keeps a closed tip closed. hasShowInteract is not carried
                        // over and starts false.
                        riskInfo.showRemainingDayTipTime = oldRiskInfo == null ? 0 : oldRiskInfo.showRemainingDayTipTime;
                        riskInfo.hasClosedRemainingDayTip = oldRiskInfo == null ? false
                                : oldRiskInfo.hasClosedRemainingDayTip;
                        riskInfo.interact = data.optString(KEY_RISK_INTERACT);
                    }
                }
            } catch (Exception e) {
                Log.printStackTrace(e);
            }
        }
        return riskInfo;
    }

    /**
     * Records when the tip was shown, in server time. Because isShowRemainingDay requires a tip
     * time of 0 or one from today, a tip time from an earlier day keeps the tip hidden until a
     * status 1 response resets it.
     */
    private void handleWillExpire(String zjzh) {
        if (isShowRemainingDay(zjzh)) {
            mRiskInfoMap.get(zjzh).showRemainingDayTipTime = WeituoDateTimeManager.getInstance().getServiceTime();
            saveDataToLocal();
        }
    }

    private boolean isInJiaoYiTab() {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Returns false when the UI manager is not tab-based.
        if (uiManager instanceof TabUIManager) {
            TabUIManager tab = (TabUIManager) uiManager;
            // 交易tab
            return tab.getSelectedTabIndex() == 3;
        }
        return false;
    }

    /**
     * 判断是否是当前的账号
     */
    private boolean isCurrentAccount(String zjzh) {

        // Uses the same account lookup as request(), so "current" means the last selected account.
        BaseAccount account = WeituoAccountUtils.getLastSelectAccount(119);
        return account != null && TextUtils.equals(account.getZJZH(), zjzh);
    }

    /**
     * 是否显示还有xx天过期的提示
     */
    public boolean isShowRemainingDay(String zjzh) {
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        // False when no record is cached.
        return riskInfo != null && riskInfo.isShowRemainingDay();
    }

    /**
     * The closed flag survives refreshes and is cleared only by a status 1 response. The file is
     * rewritten even when no record exists.
     */
    public void closeRemaingDay(String zjzh) {
        if (mRiskInfoMap.get(zjzh) != null) {
            mRiskInfoMap.get(zjzh).hasClosedRemainingDayTip = true;
        }
        saveDataToLocal();
    }

    public int getRemainingDay(String zjzh) {
        RiskInfo riskInfo = mRiskInfoMap.get(zjzh);
        // Returns 0 when nothing is cached, the same value as a response without riskRemainingDay,
        // because optInt defaults to 0.
        return riskInfo != null ? riskInfo.remainingDay : 0;
    }

    /**
     * 请求网络客户端
     */
    private class RiskNetWorkClient implements NetWorkClinet {

        private String zjzh;
        /**
         * Bound to the main looper, so caching, saving and listener callbacks for a response or
         * timeout all run on the main thread, whatever thread calls receive.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_TIMEOUT: {
                        // 请求超时，写入空数据
                        RiskInfo riskInfo = new RiskInfo(zjzh);
                        mRiskInfoMap.put(zjzh, riskInfo);
                        saveDataToLocal();
                        notifyOnShowWillExpireTipListener(zjzh, false);
                        reset();
                        break;
                    }
                    case WHAT_HANDLE_STATUS_EVENT: {
                        RiskInfo riskInfo = (RiskInfo) msg.obj;
                        // 缓存数据
                        mRiskInfoMap.put(zjzh, riskInfo);
                        saveDataToLocal();
                        handleStatusEvent(zjzh);
                        break;
                    }
                    default:
                        break;
                }
            }

        };

        RiskNetWorkClient(String zjzh) {
            this.zjzh = zjzh;
        }

        @Override
        public void request() {
            // The timeout is armed before the request is sent, so reset() can cancel it even if
            // receive comes back quickly.
            mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIME_OUT);
            MiddlewareProxy.request(3000, 22202,
                    QueueManagement.getInstanceId(this), "", true, true);
        }

        @Override
        public void receive(StuffBaseStruct stuff) {
            // reset runs for every response, matching or not. A response for another account
            // therefore cancels the timeout and leaves the cached record unchanged.
            reset();
            if (stuff.getAccount() != null && !TextUtils.isEmpty(stuff.getAccount().getZJZH())
                    && TextUtils.equals(stuff.getAccount().getZJZH(), zjzh)
                    && stuff instanceof StuffResourceStruct) {
                // Only a response for the account this client was built with is parsed, and the
                // handler caches it under that same id.
                String zjzh = stuff.getAccount().getZJZH();
                // Parsing happens on the calling thread, and only the result is handed to the
                // handler.
                RiskInfo riskInfo = parseAndMergeData((StuffResourceStruct) stuff, zjzh);
                Message msg = Message.obtain();
                msg.what = WHAT_HANDLE_STATUS_EVENT;
                msg.obj = riskInfo;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Removes the client from QueueManagement and cancels any pending timeout. It is called on
         * every response and after the timeout itself.
         */
        private void reset() {
            QueueManagement.remove(this);
            mHandler.removeMessages(WHAT_TIMEOUT);
        }
    }

    /**
     * 风险数据
     * 
     */
    private static class RiskInfo {
        /**
         * 是否支持风险提示
         */
        private boolean isSupport = true;

        /**
         * 券商账号账号, 作为唯一id
         */
        private String zjzh;

        /**
         * 请求时间：只有当天的数据才有效
         */
        private long requestTime;

        /**
         * 账户状态，1 : 正常，2：已经过期；3：将要过期 ；0：其他
         */
        private String status;

        /**
         * 剩余天数
         */
        private int remainingDay;

        /**
         * 显示还有xx天到期的->时间
         */
        private long showRemainingDayTipTime;

        /**
         * 用户是否关闭还有xx天将要到期的文案
         */
        private boolean hasClosedRemainingDayTip = false;

        /**
         * 后台新增互动内容: json串
         */
        private String interact;

        /**
         * 互动内容，如果是交易+弹窗 展现需要一次
         */
        private boolean hasShowInteract = false;

        private RiskInfo() {

        }

        RiskInfo(String zjzh) {
            this.zjzh = zjzh;
        }

        @Override
        public String toString() {
            // Defines the format of a record in the file. isSupport is not written, so generate
            // restores every record with isSupport true. org.json drops a key whose value is null,
            // so a null status or interact is left out.
            final JSONObject json = new JSONObject();
            try {
                json.put(KEY_LOCAL_ZJZH, zjzh);
                json.put(KEY_LOCAL_REQUEST_TIME, requestTime);
                json.put(KEY_LOCAL_STATUS, status);
                json.put(KEY_LOCAL_REMAINING_DAY, remainingDay);
                json.put(KEY_LOCAL_SHOW_REMAINING_DAY_TIP_TIME, showRemainingDayTipTime);
                json.put(KEY_LOCAL_HAS_CLOSED_REMAINING_DAY_TIP, hasClosedRemainingDayTip);
                json.put(KEY_LOCAL_INTERACT, interact);
                json.put(KEY_LOCAL_HAS_SHOW_INTERACT, hasShowInteract);
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
            return json.toString();
        }

        /**
         * Reverses toString. Missing keys fall back to the opt defaults: "" for strings, 0 for
         * numbers, false for booleans. Returns null only when the string is not a JSON object.
         */
        static RiskInfo generate(String json) {
            try {
                final JSONObject obj = new JSONObject(json);
                RiskInfo riskInfo = new RiskInfo();
                riskInfo.zjzh = obj.optString(KEY_LOCAL_ZJZH);
                riskInfo.requestTime = obj.optLong(KEY_LOCAL_REQUEST_TIME);
                riskInfo.status = obj.optString(KEY_LOCAL_STATUS);
                riskInfo.remainingDay = obj.optInt(KEY_LOCAL_REMAINING_DAY);
                riskInfo.showRemainingDayTipTime = obj.optLong(KEY_LOCAL_SHOW_REMAINING_DAY_TIP_TIME);
                riskInfo.hasClosedRemainingDayTip = obj.optBoolean(KEY_LOCAL_HAS_CLOSED_REMAINING_DAY_TIP);
                riskInfo.interact = obj.optString(KEY_LOCAL_INTERACT);
                riskInfo.hasShowInteract = obj.optBoolean(KEY_LOCAL_HAS_SHOW_INTERACT);
                return riskInfo;
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
            return null;
        }

        private boolean isValidate() {
            // This decides both whether request() refetches and whether a cached status is acted
            // upon.
            return WeituoDateTimeManager.getInstance().isTodayDate(requestTime, true);
        }

        private boolean isShowRemainingDay() {
            // For example, a supported record from today with status "3", 30 days left, the tip
            // not closed and a tip time of 0 gives true. The same record with 120 days left, or
            // with a tip time from yesterday, gives false.
            return isSupport && isValidate() && 
                   STATUS_WILL_EXPIRE.equals(status) && 
                   remainingDay <= REMAIN_DAY_UPLIMIT &&
                   !hasClosedRemainingDayTip && (showRemainingDayTipTime == 0 || 
                   WeituoDateTimeManager.getInstance().isTodayDate(showRemainingDayTipTime, true));
        }
    }
}
