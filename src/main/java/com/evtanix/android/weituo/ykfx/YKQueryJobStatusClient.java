/*
 * Polls the server for the status of one account's data-loading job and reports the outcome to a
 * single registered listener on the main thread. request(YKAccount) sends the query and arms a
 * 20-second timeout. receive() cancels that timeout and forwards the reply into mHandler, which
 * either parses it or records a failure. While the server reports status "1", the client schedules
 * another request with a doubling delay. On any other status it unregisters itself and the
 * load-data client from YKManager. The account's mJobStatus is the shared state that each outcome
 * path sets before saving through YKAccountFactory.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class YKQueryJobStatusClient implements NetWorkClinet{


    /**
     * Carries either the final job status with its step name or a plain error text; the error path
     * is used for text replies, non-zero error codes and timeouts.
     */
    interface NotifyJobStatusInterface{
        /**
         * @param jobId
         * 1-作业中
         * 0-作业完成
         * -1-获取作业失败
         * 2-账号失效
         * */
        void notifyJobStatus(String jobId,String step_name);

        void notifyJobStatusError(String errorText);
    }
    /**
     * Milliseconds before HANDLER_REQ_TIMEOUT fires when no reply arrives; every call to
     * request(YKAccount) arms it again.
     */
    private static final int REQUEST_TIME_OUT = 20000;

    /**
     * Message codes for mHandler: success and fail come from receive(), retry comes from the
     * polling backoff, and timeout comes from request().
     */
    private static final int HANDLER_REQUEST_SUCCESS = 1;
    private static final int HANDLER_REQUEST_FAIL = 2;
    private static final int HANDLER_REQUEST_RETRY = 3;
    private static final int HANDLER_REQ_TIMEOUT = 4;
    private YKAccount mYKAccount;
    /**
     * Backoff base in milliseconds; it is only ever doubled and never reset within one instance,
     * so waits grow 2 s, 4 s, 8 s and onward.
     */
    private int mLastDelayTime = 1 * 1000;
    private NotifyJobStatusInterface mNotifyJobStatusInterface;
    YKQueryJobStatusClient(YKAccount ykAccount) {
        mYKAccount = ykAccount;
    }

    /**
     * Bound to the main looper, so listener callbacks, status saves and retries run on the UI
     * thread whichever thread calls receive().
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_REQUEST_FAIL:
                    // A text reply counts as failure: the account's load-data client is dropped
                    // and status -100 is stored before the listener sees the server text.
                    YKManager.getInstance().removeLoadUserDataClient(mYKAccount);
                    mYKAccount.mJobStatus = "-100";
                    changeAndSaveStatus(mYKAccount);
                    if (msg.obj instanceof StuffTextStruct){
                        StuffTextStruct textStruct = (StuffTextStruct)msg.obj;
                        if (mNotifyJobStatusInterface != null){
                            mNotifyJobStatusInterface.notifyJobStatusError(textStruct.getContent());
                        }
                    }
                    break;
                case HANDLER_REQUEST_SUCCESS:
                    if (msg.obj instanceof  StuffResourceStruct){
                        StuffResourceStruct sturt = (StuffResourceStruct)msg.obj;
                        parseReceiveData(sturt);
                    }
                    break;
                case HANDLER_REQUEST_RETRY:
                    // Re-sends for the same account, which also re-arms the timeout.
                    request(mYKAccount);
                    break;
                case HANDLER_REQ_TIMEOUT:
                    // On timeout both this client and the account's load-data client are
                    // unregistered, and the stored job status is left as it was.
                    YKManager.getInstance().removeLoadUserDataClient(mYKAccount);
                    YKManager.getInstance().removeQueryJobStatusClient(YKQueryJobStatusClient.this);
                    if (mNotifyJobStatusInterface != null){
                        mNotifyJobStatusInterface.notifyJobStatusError(HexinApplication.getHxApplication().getString(R.string.network_time_out_retry_message));
                    }
                    break;
            }
        }
    };

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        Log.i("ykfx_","YKQueryJobStatusClient receive");
        // Cancels the pending timeout first so it cannot fire after a reply has arrived; replies
        // of any other struct type are then ignored.
        mHandler.removeMessages(HANDLER_REQ_TIMEOUT);
        if (stuffBaseStruct instanceof StuffResourceStruct){
            StuffResourceStruct sturt = (StuffResourceStruct)stuffBaseStruct;
            Message msg = new Message();
            msg.obj = sturt;
            msg.what = HANDLER_REQUEST_SUCCESS;
            mHandler.sendMessage(msg);
        }else if (stuffBaseStruct instanceof StuffTextStruct){
            StuffTextStruct textStruct = (StuffTextStruct)stuffBaseStruct;
            Message msg = new Message();
            msg.obj = textStruct;
            msg.what = HANDLER_REQUEST_FAIL;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Reads error_code and ex_data from the JSON reply. A non-"0" error_code stores -1 and reports
     * error_msg. A present ex_data decides between polling again and finishing. A missing ex_data
     * or unparseable JSON falls through to storing -100 without notifying the listener.
     */
    private void parseReceiveData(StuffResourceStruct sturs){
        byte[] data = sturs.getBuffer();
        // Decoded with the platform default charset.
        String reqReturnStr = new String(data);
        try {
            JSONObject mainJson = new JSONObject(reqReturnStr);
            String errorCode = mainJson.optString("error_code");
            JSONObject exData = mainJson.optJSONObject("ex_data");
            if (!"0".equals(errorCode)){
                YKManager.getInstance().removeLoadUserDataClient(mYKAccount);
                mYKAccount.mJobStatus = "-1";
                changeAndSaveStatus(mYKAccount);
                String errorMsg = mainJson.optString("error_msg");
                if (mNotifyJobStatusInterface != null) {
                    mNotifyJobStatusInterface.notifyJobStatusError(errorMsg);
                }
                return;
            }

            if (null != exData) {
                String status = exData.optString("status");
                String step_name = exData.optString("step_name");
                if ("1".equals(status)) {
                    // Example: starting from 1000 ms, the first retry waits 2000 ms, the second
                    // 4000 ms and the third 8000 ms.
                    mHandler.sendEmptyMessageDelayed(HANDLER_REQUEST_RETRY, (mLastDelayTime * 2));
                    mLastDelayTime = mLastDelayTime * 2;
                    HexinCBASUtil.sendFunctionPointsCBAS("yk.queryjob.ing");
                }else{
                    YKManager.getInstance().removeLoadUserDataClient(mYKAccount);
                    YKManager.getInstance().removeQueryJobStatusClient(YKQueryJobStatusClient.this);
                    if ("0".equals(status)) {
                        HexinCBASUtil.sendFunctionPointsCBAS("yk.queryjob.succ");
                        mYKAccount.dataLoadSucc();
                    }else if ("2".equals(status)){
                        // Status 2 triggers a fresh account sync through YKManager using this
                        // account's mUserId, mQsId, mAccount and mWtId.
                        YKManager.getInstance().syncYKAccountInfo(mYKAccount.mUserId,mYKAccount.mQsId,mYKAccount.mAccount,mYKAccount.mWtId,true,"");
                        HexinCBASUtil.sendFunctionPointsCBAS("yk.queryjob.invalid");
                    }else{
                        HexinCBASUtil.sendFunctionPointsCBAS("yk.queryjob.fail");
                    }
                    // The raw server status (0, 2 or any other value) is stored unchanged, and the
                    // listener then receives it together with step_name.
                    mYKAccount.mJobStatus = status;
                    changeAndSaveStatus(mYKAccount);
                    if (mNotifyJobStatusInterface != null) {
                        mNotifyJobStatusInterface.notifyJobStatus(status, step_name);
                    }
                }
                return;
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        // Reached only when ex_data is absent or parsing threw; the listener is not told in that
        // case.
        mYKAccount.mJobStatus = "-100";
        changeAndSaveStatus(mYKAccount);
    }

    @Override
    public void request() {

    }

    /**
     * Replaces mYKAccount, so later replies and retries act on this account. The timeout is armed
     * before the request is sent.
     */
    public void request(YKAccount ykAccount) {
        Log.i("ykfx_","YKQueryJobStatusClient request");
        mHandler.sendEmptyMessageDelayed(HANDLER_REQ_TIMEOUT,REQUEST_TIME_OUT);
        mYKAccount = ykAccount;
        MiddlewareProxy.request(2155, 1101,
                getInstanceId(),getRequestStr(),true,true);
    }

    /**
     * Produces three lines: "Host=dataserver_job", the account's base string from YKManager, then
     * "flag=post".
     */
    private String getRequestStr(){
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("Host=dataserver_job")
                .append("\n")
                .append(YKManager.getInstance().getRequestBaseStr(mYKAccount))
                .append("\n")
                .append("flag=post");
        return sbuffer.toString();
    }

    /**
     * Returns 0 when the queue is full, and the request is still sent with that id.
     */
    private int getInstanceId() {
        int instanceId = 0;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    void addNotifyJobStatusInterface(NotifyJobStatusInterface notifyJobStatusInterface){
        mNotifyJobStatusInterface = notifyJobStatusInterface;
    }

    void removeNotifyJobStatusInterface(){
        if (mNotifyJobStatusInterface != null) {
            mNotifyJobStatusInterface = null;
        }
    }


    /**
     * Drops the queue registration and every pending message, including a scheduled retry or
     * timeout, so no handler case runs afterwards.
     */
    public void onRemove(){
        QueueManagement.remove(this);
        mHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Matches on mAccount and mQsId only. Returns false if this client has no account or either
     * field is empty. Otherwise the argument must be non-null.
     */
    boolean isEqual(YKAccount ykAccount){
        boolean ret = false;
        if (mYKAccount != null &&
                !TextUtils.isEmpty(mYKAccount.mAccount) &&
                !TextUtils.isEmpty(mYKAccount.mQsId)){
            boolean eqAccount = mYKAccount.mAccount.equals(ykAccount.mAccount);
            boolean eqQsId = mYKAccount.mQsId.equals(ykAccount.mQsId);
            ret = eqAccount && eqQsId;
        }
        return ret;
    }

    /**
     * Callers set mJobStatus before calling, so the merged account carries the new value when the
     * whole cache is written.
     */
    private void changeAndSaveStatus(YKAccount ykAccount){
        YKAccountFactory.getInstance().mergeYKAccountData(ykAccount);
        YKAccountFactory.getInstance().saveYKAccountToCache();
    }
}
