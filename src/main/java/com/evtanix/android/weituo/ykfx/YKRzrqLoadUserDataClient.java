/*
 * Sends one margin-account data-load request for a YKAccount and turns the reply into a cached
 * status, plus an optional message to a caller-supplied Handler. request() fills REQUEST_CTRL with
 * the account's start date, end date, data flag and job. It sends nothing if no capital account
 * can be resolved for the account. A control-struct reply counts as success and a text reply as
 * failure; either one updates the cached account through mergeLoadUserDataResult. The client then
 * removes itself from YKManager and the queue. setHandler must be called before the reply arrives
 * for the caller to be notified.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountUtils;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;

public class YKRzrqLoadUserDataClient implements NetWorkClinet {
    /**
     * Four control id/value pairs; request(ykAccount, functionId) fills placeholders %1$s to %4$s
     * by position.
     */
    private static final String REQUEST_CTRL =
            "ctrlcount=4\n"
                    + "ctrlid_0=36633\n"
                    + "ctrlvalue_0=%1$s\n"
                    + "ctrlid_1=36634\n"
                    + "ctrlvalue_1=%2$s\n"
                    + "ctrlid_2=36784\n"
                    + "ctrlvalue_2=%3$s\n"
                    + "ctrlid_3=36818\n"
                    + "ctrlvalue_3=%4$s";
    public String mAccount;
    public String mQsId;
    private Handler mHandler;
    /**
     * Codes sent to the caller's Handler: success carries qsid and zjzh in the data Bundle, and
     * failure carries the server text in obj.
     */
    public static final int HANDLER_RZRQ_LOADDATA_REQ_SUCCESS = 1003;
    public static final int HANDLER_RZRQ_LOADDATA_REQ_FAIL = 10002;

    // 解析请求返回的数据
    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        if (stuffBaseStruct instanceof StuffCtrlStruct){
            StuffCtrlStruct temp = (StuffCtrlStruct) stuffBaseStruct;
            parseStuffCtrlStruct(temp);
        } else if ( stuffBaseStruct instanceof StuffTextStruct){
            StuffTextStruct temp = (StuffTextStruct) stuffBaseStruct;
            parseStuffTextStruct(temp);
        }
        // Runs for every reply type, including unknown ones, so one reply always ends this client.
        onRemoveClient();
    }

    /**
     * Looks up the cached margin account with the given keys and records
     * whether the data load request succeeded.
     * */
    private void mergeLoadUserDataResult(String end_date , String start_date , String data_flag,
                                         boolean isSucc, int accountType){
        // The cache key combines the current middleware user id with the arguments; a missing
        // entry is ignored and nothing is saved.
        String userId = MiddlewareProxy.getUserId();
        YKAccount ykAccount = YKAccountFactory.getInstance().getYkAccountFromCache(userId,end_date,start_date,data_flag,accountType);
        if (ykAccount == null) {
            return;
        }
        if (isSucc) {
            // Success stamps the request time and sets status "1", failure sets "-100"; the cache
            // is written directly, with no merge.
            ykAccount.mLastReqTimeMillis = System.currentTimeMillis();
            ykAccount.mJobStatus = "1";
        }else{
            ykAccount.mJobStatus = "-100";
        }
        YKAccountFactory.getInstance().saveYKAccountToCache();
    }

    @Override
    public void request() {
        //do nothing
    }

    public void request(YKAccount ykAccount) {
        // The plain overload always uses function id 2671.
        request(ykAccount,2671);
    }

    public void request(YKAccount ykAccount, int functionId) {
        // A null account or a function id of -1 sends nothing.
        if (ykAccount != null && functionId != -1) {
            String requestStr = String.format(REQUEST_CTRL, ykAccount.mStartDate,
                    ykAccount.mEndDate, ykAccount.mDataFlag, ykAccount.mJob);

            // Stored before the capital-account lookup, so isEqual and the reply handlers see this
            // account even when the lookup fails and nothing is sent.
            mAccount = ykAccount.mAccount;
            mQsId = ykAccount.mQsId;
            String zhlx = ykAccount.getLoginAccount();
            String zjzh = WeituoAccountUtils.getAccountByZJZHAndQsidAndLoginAccountOnlyRZRQ(mAccount,mQsId,zhlx);
            if (TextUtils.isEmpty(zjzh)){
                return;
            }
            BaseAccount baseAccount = new BaseAccount();
            baseAccount.setAccount(zjzh);
            baseAccount.setQsId(mQsId);

            // If the queue was full, getInstanceId returns -1 and that id is sent as-is.
            MiddlewareProxy.request(functionId, 21521,
                    getInstanceId(), requestStr, true, true,false);
        }
    }

    /***
     *  本地存的拉取时间和站内返回的拉取时间
     * */
    private void parseStuffCtrlStruct(StuffCtrlStruct sckStuff){
        if (sckStuff != null) {
            String end_date = sckStuff.getCtrlContent(36625);
            if (end_date != null){
                // A content with several lines yields its second line, otherwise the whole content
                // is kept; for example "a\nb\nc" yields "b".
                String[] strArray = end_date.split("\n");
                if (strArray != null && strArray.length > 1) {
                    end_date = strArray[1];
                }
            }
            String start_date = sckStuff.getCtrlContent(36626);
            if (start_date != null){
                String[] strArray = start_date.split("\n");
                if (strArray != null && strArray.length > 1) {
                    start_date = strArray[1];
                }
            }
            String data_flag = sckStuff.getCtrlContent(36627);
            if (data_flag != null){
                String[] strArray = data_flag.split("\n");
                if (strArray != null && strArray.length > 1) {
                    data_flag = strArray[1];
                }
            }
            mergeLoadUserDataResult(mQsId,mAccount,data_flag,true, 2);
            // With no Handler set, the cache is still updated but nobody is notified.
            if (mHandler != null) {
                Message msg = new Message();
                msg.what = HANDLER_RZRQ_LOADDATA_REQ_SUCCESS;
                Bundle bundle = new Bundle();
                bundle.putString("qsid",mQsId);
                bundle.putString("zjzh",mAccount);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }
    }


    private void parseStuffTextStruct(StuffTextStruct handlerResult) {
        if (handlerResult != null){
            // Any text reply is a failure and is recorded with an empty data flag.
            mergeLoadUserDataResult(mQsId,mAccount,"",false, 2);
            if (mHandler != null) {
                Message msg = new Message();
                msg.obj = handlerResult.getContent();
                msg.what = HANDLER_RZRQ_LOADDATA_REQ_FAIL;
                mHandler.sendMessage(msg);
            }
        }
    }

    private int getInstanceId() {
        // -1 is returned when the queue is full.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    boolean isEqual(YKAccount ykAccount){
        boolean ret = false;
        // False when either stored field is empty; otherwise both must match exactly, and the
        // argument must be non-null.
        if (!(TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mQsId))){
            boolean eqAccount = mAccount.equals(ykAccount.mAccount);
            boolean eqQsId = mQsId.equals(ykAccount.mQsId);
            ret = eqAccount && eqQsId;
        }
        return ret;
    }
    public void onRemoveClient(){
        YKManager.getInstance().removeRzrqLoadUserDataClient(this);
        QueueManagement.remove(this);
        // Clearing the Handler means no later message can reach the caller.
        mHandler = null;
    }

    public void setHandler(Handler handler){
        mHandler = handler;
    }

}
