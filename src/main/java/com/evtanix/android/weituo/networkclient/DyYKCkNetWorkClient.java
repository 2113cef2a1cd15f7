/*
 * Fetches one account's current-month profit and loss from a remote analysis service and reports
 * the result to an optional NotifyYkListener. request(BaseAccount) sends the query through
 * MiddlewareProxy and schedules a 20 s timeout message. receive cancels that timeout, leaves the
 * QueueManagement queue and posts the reply to the main-thread handler. There
 * parseStuffResourceData turns the JSON into a listener callback and a cached
 * DangYueYingKuiDataModel. Both the parse path and the timeout path finish by deregistering the
 * client from DYYKCKManager, so each instance serves a single request.
 */
package com.evtanix.android.weituo.networkclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.ykfx.DYYKCKManager;
import com.evtanix.android.weituo.ykfx.DangYueYingKuiDataModel;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当月的盈亏查询
 * 
 */
public class DyYKCkNetWorkClient implements NetWorkClinet {

    /**
     * 返回数据文件的名字。 dyykckdata.txt
     */
    public static final String DATA_FILE_NAME = "dyykckdata.txt";

    /**
     * Keys in the JSON reply: error_code picks the branch in parseStuffResourceData, and error_msg
     * reaches the listener only when the code is "-1".
     */
    private static final String ERROR_CODE = "error_code";

    private static final String ERROR_MSG = "error_msg";

    public static final String EX_DATA = "ex_data";

    /** 历史收益率 **/
    public static final String LSSYL = "lssyl";

    /** 期初资产 **/
    public static final String QCZS = "qczs";

    /** 盈亏 **/
    public static final String YK = "yk";

    public static final String LASTDATE = "lastdate";

    public static final String USEID = "userid";

    public static final String RESULT = "result";

    /**用于缓存的用户账号**/
    public static final String ACCOUNT = "account";

    /**用于缓存的日期**/
    public static final String DATE = "date";

    /**
     * 超时时间20s
     */
    private static final int TIMEOUT = 20000;

    /**
     * Posted with a delay by request(BaseAccount) and removed in receive, so it fires only when no
     * reply arrives within TIMEOUT.
     */
    private static final int HANDLER_TIMEOUT = 1;

    private static final int HANDLER_PARSE_RESOURCE_DATA = 2;

    /**
     * Bound to the main looper, so parsing and every listener callback run on the UI thread,
     * whatever thread calls receive.
     */
    private final MyHandler mHandler = new MyHandler(Looper.getMainLooper(), this);

    private BaseAccount mBaseAccount;

    private String mUserid;

    private NotifyYkListener mNotifyListener;

    public DyYKCkNetWorkClient(BaseAccount baseAcount, String userid) {
        this.mBaseAccount = baseAcount;
        this.mUserid = userid;
    }

    /**
     * Two clients are equal only when both have an account and this one has a userid. This
     * account's isMe must also accept the other's account, type and nature type, and the userids
     * must match. Because this userid is non-null, a null userid on the other side never matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DyYKCkNetWorkClient)) {
            return false;
        }
        DyYKCkNetWorkClient temp = (DyYKCkNetWorkClient) obj;
        if (mBaseAccount == null || mUserid == null || mBaseAccount == null || temp.mBaseAccount == null) {
            return false;
        }

        if (!mBaseAccount.isMe(temp.mBaseAccount.getAccount(), temp.mBaseAccount.getAccountType(),
                temp.mBaseAccount.getAccountNatureType())) {
            return false;
        }

        if (TextUtils.equals(mUserid, temp.mUserid)) {
            return true;
        }

        return false;
    };

    /**
     * Holds the client weakly, so a pending 20 s timeout message does not keep it reachable.
     * Messages that arrive after the client has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DyYKCkNetWorkClient> mWeakReference;

        public MyHandler(Looper looper, DyYKCkNetWorkClient networkClient) {
            super(looper);
            mWeakReference = new WeakReference<DyYKCkNetWorkClient>(networkClient);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TIMEOUT: {
                    if (mWeakReference.get() != null) {
                        mWeakReference.get().handleTimeOut();
                    }
                }
                    break;

                case HANDLER_PARSE_RESOURCE_DATA: {
                    if (mWeakReference.get() != null) {
                        StuffBaseStruct stuffResourceStruct = (StuffBaseStruct) msg.obj;
                        mWeakReference.get().parseStuffResourceData(stuffResourceStruct);
                    }
                }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 解析stuff资源
     */
    private void parseStuffResourceData(StuffBaseStruct stuff) {
        // Only StuffResourceStruct replies are parsed. Other types report a failure and then reach
        // the unregister step at the end.
        if (stuff instanceof StuffResourceStruct) {
            StuffResourceStruct resource = (StuffResourceStruct) stuff;
            // The byte buffer is decoded with the platform default charset before it is parsed as
            // JSON.
            byte[] buffer = resource.getBuffer();
            String jsonStr = new String(buffer);
            try {
                final JSONObject json = new JSONObject(jsonStr);
                String errorNo = json.optString(ERROR_CODE);
                String errorMsg = json.optString(ERROR_MSG);
                // On success with no ex_data object, no callback fires, but the client is still
                // deregistered at the end.
                if (TextUtils.equals(errorNo, "0")) {// 正常
                    JSONObject jsonObject = json.optJSONObject(EX_DATA);
                    if (jsonObject != null) {
                        // optDouble yields NaN for a missing or non-numeric field, so the listener
                        // and the model can receive NaN for lssyl or yk.
                        double lssyl = jsonObject.optDouble(LSSYL);
                        String qczs = jsonObject.optString(QCZS);
                        double yk = jsonObject.optDouble(YK);
                        String lastDate = WeituoDateTimeManager.getInstance().getTodayDate(true, true);
                        DangYueYingKuiDataModel data = new DangYueYingKuiDataModel(lssyl, qczs, yk, errorNo, mUserid,
                                mBaseAccount != null ? mBaseAccount.getZJZH() : null, lastDate);
                        DYYKCKManager.getInstance().changeDangYueYingKuiData(data);
                        notifyData(lssyl, qczs, yk, mBaseAccount, mUserid);
                    }
                } else if (TextUtils.equals(errorNo, "1")) {// 数据计算中，暂不可用
                    onCalculate(mBaseAccount, mUserid);
                } else if (TextUtils.equals(errorNo, "-1")) {// 接口发生错误
                    onFail(errorMsg, mBaseAccount, mUserid);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
                onFail("", mBaseAccount, mUserid);
            }
        } else {
            onFail("", mBaseAccount, mUserid);
        }
        // Runs after every outcome, success or failure, so the manager never keeps a client that
        // has already answered.
        DYYKCKManager.getInstance().removeDyYKCkNetworkClient(mBaseAccount, mUserid);
    }

    @Override
    public void receive(StuffBaseStruct stuff) {
        // The timeout is cancelled first so it cannot also fire for a request that was answered.
        // Leaving the queue stops further replies from being routed here before parsing is handed
        // to the main thread.
        mHandler.removeMessages(HANDLER_TIMEOUT);
        QueueManagement.remove(this);
        Message msg = new Message();
        msg.what = HANDLER_PARSE_RESOURCE_DATA;
        msg.obj = stuff;
        mHandler.sendMessage(msg);
    }

    @Override
    public void request() {

    }

    /**
     * With a null account nothing is sent and no timeout is scheduled, so the listener is never
     * called.
     */
    public void request(BaseAccount account) {
        if (account != null) {
            String userinfo = MiddlewareProxy.getUserId();
            // Becomes -1 when the queue is full; the request is still sent with that id.
            int instanceId = getInstanceId();
            MiddlewareProxy.request(2159, 1101,
                    instanceId, getRequestStr(userinfo, account.getQsId(), account.getZJZH(), account.getWtId()), true,
                    true, false);
            mHandler.sendEmptyMessageDelayed(HANDLER_TIMEOUT, TIMEOUT);
        }
    }

    /**
     * Note that the URL orders the values as userid, qsid, wtid, zjzh, unlike the parameter order.
     * Example: ("u1","q1","z1","w1") gives
     * "Host=xcs_analysis\nUrl=capitalinfo/data/baseProfitloss?userid=u1&qsid=q1&wtid=w1&zjzh=z1\nflag=get".
     */
    public String getRequestStr(String uiserId, String qsId, String zjzh, String wtId) {
        StringBuffer url = new StringBuffer();
        url.append("Host=xcs_analysis\n");
        url.append(String.format("Url=capitalinfo/data/baseProfitloss?userid=%1$s&qsid=%2$s&wtid=%3$s&zjzh=%4$s",
                uiserId, qsId, wtId, zjzh));
        url.append("\nflag=get");
        return url.toString();

    }

    public int getInstanceId() {
        int id = -1;
        try {
            id = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return id;
    }

    public interface NotifyYkListener {
        public void notifyData(double lssyl, String qczs, double yk, BaseAccount baseAccount, String userid);

        public void onTimeout(BaseAccount baseAccount, String userid);

        public void onFail(String error_msg, BaseAccount baseAccount, String userid);

        public void onCalculate(BaseAccount baseAccount, String userid);
    }

    public void setNotifyListener(NotifyYkListener listener) {
        this.mNotifyListener = listener;
    }

    /**
     * Drops pending timeout and parse messages and detaches the listener, so nothing is reported
     * after this call.
     */
    public void remove() {
        mHandler.removeCallbacksAndMessages(null);
        if (mNotifyListener != null) {
            mNotifyListener = null;
        }
    }

    /**
     * Notifies first, then leaves the queue so a late reply is not delivered, then deregisters
     * from the manager.
     */
    private void handleTimeOut() {
        if (mNotifyListener != null) {
            mNotifyListener.onTimeout(mBaseAccount, mUserid);
        }
        QueueManagement.remove(this);
        DYYKCKManager.getInstance().removeDyYKCkNetworkClient(mBaseAccount, mUserid);
    }

    private void notifyData(double lssyl, String qczs, double yk, BaseAccount baseAccount, String userid) {
        if (mNotifyListener != null) {
            mNotifyListener.notifyData(lssyl, qczs, yk, baseAccount, userid);
        }
    }

    private void onCalculate(BaseAccount baseAccount, String userid) {
        if (mNotifyListener != null) {
            mNotifyListener.onCalculate(baseAccount, userid);
        }
    }

    private void onFail(String error_msg, BaseAccount baseAccount, String userid) {
        if (mNotifyListener != null) {
            mNotifyListener.onFail(error_msg, baseAccount, userid);
        }
    }
}
