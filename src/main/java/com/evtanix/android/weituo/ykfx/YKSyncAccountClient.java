/*
 * Requests an account sync from the server, either for one YKAccount or for lists of qsids and
 * accounts under a user id, and merges the returned accounts into YKAccountFactory. Each request
 * arms a 20-second timeout on a main-looper Handler. receive() cancels the timeout and parses the
 * JSON; on error_code "0" it marks the initial request as successful and posts follow-up work to
 * the main thread. A single returned account is merged, cached and announced, and may start a
 * background data load. Several accounts are merged inside receive(), then cached and announced
 * together. After any reply or a timeout, the client leaves the queue and unregisters from
 * YKManager.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内通信用
 * 获取同步状态
 * */
class YKSyncAccountClient implements NetWorkClinet {

    private static final int HANDLER_TIME_OUT = 1;
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_TIME_OUT:
                    Log.e("ykfx_","YKSyncAccountClient timeout");
                    HexinCBASUtil.sendFunctionPointsCBAS("yk.sync.timeout");
                    onRemoveInstance();
                    YKManager.getInstance().removeSyncAccountClient(YKSyncAccountClient.this);
                    break;
            }
        }
    };

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Cancelled first so the timeout cannot fire once a reply has been handled.
        mHandler.removeMessages(HANDLER_TIME_OUT);
        if (stuffBaseStruct instanceof StuffResourceStruct){
            StuffResourceStruct resourceStruct = (StuffResourceStruct)stuffBaseStruct;
            byte[] data = resourceStruct.getBuffer();
            String reqReturnStr = new String(data);
            try {
                Log.d("ykfx_","ykSyncAccountClient receive reqReturnStr");
                JSONObject mainJson = new JSONObject(reqReturnStr);
                String errorCode = mainJson.optString("error_code");
                // Only error_code "0" is success. A missing code reads as an empty string and
                // takes the error branch, where a missing error_msg makes getString throw, and
                // then no status is set.
                if ("0".equals(errorCode)){
                    YKManager.getInstance().setInitRequestStatus(true,null);
                    JSONArray exDataJsonArray = mainJson.optJSONArray("ex_data");
                    // A missing ex_data array counts as zero entries, and zero entries do nothing
                    // beyond setting the success status.
                    int length = exDataJsonArray!=null?exDataJsonArray.length():0;
                    if (length == 1){
                        JSONObject exDataJson = exDataJsonArray.getJSONObject(0);
                        // Every entry is tagged with accountnaturetype 1, whereas the margin sync
                        // tags entries with 2.
                        exDataJson.put("accountnaturetype",1);
                        final YKAccount ykAccount = YKAccount.parseYKAccount(exDataJson,false);

                        // The merge and follow-up run on the main thread after receive() has
                        // already unregistered this client.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleSingleSyncSucc(ykAccount);
                            }
                        });
                    }else if (length > 1){

                        for (int i = 0 ; i < length ; i++){
                            JSONObject exDataJson = exDataJsonArray.getJSONObject(i);
                            exDataJson.put("accountnaturetype",1);
                            YKAccount ykAccount = YKAccount.parseYKAccount(exDataJson,false);
                            // Merged one by one on the calling thread; only the cache save and
                            // notification are posted.
                            YKAccountFactory.getInstance().mergeYKAccountData(ykAccount);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleMultipleSyncSucc();
                            }
                        });
                    }
                }else{
                    String error_msg = mainJson.getString("error_msg");
                    YKManager.getInstance().setInitRequestStatus(false,error_msg);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        onRemoveInstance();
        YKManager.getInstance().removeSyncAccountClient(this);
    }

    public void request(YKAccount ykAccount){
        Log.d("ykfx_","YKSyncAccountClient request");
        // The queue id and the trailing Integer.MAX_VALUE are passed straight to the middleware,
        // and the timeout is armed after the send.
        MiddlewareProxy.request(2150, 1101,
                QueueManagement.getInstanceId(this), getRequestStr(ykAccount), true, true ,
                false,Integer.MAX_VALUE);
        mHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT,20000L);
    }

    public void request(String userId , List<String> qsidList, List<String> ljzhList){
        Log.d("ykfx_","YKSyncAccountClient request all");
        String request = YKManager.getInstance().getMultiUserAccountRequestInfo(userId,qsidList,ljzhList,"013","");
        // Example: an info string X becomes "Host=dataserver_function\nX\nflag=post".
        request = String.format("Host=dataserver_function\n" + "%s" + "\nflag=post", request);
        MiddlewareProxy.request(2150, 1101,
                QueueManagement.getInstanceId(this), request, true, true ,
                false,Integer.MAX_VALUE);
        mHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT,20000L);
    }

    private String getRequestStr(YKAccount ykAccount){
        String result = String.format("Host=dataserver_function"
                + "\n" + "%s"
                + "\n" + "flag=post", YKManager.getInstance().getNewRequestBaseStr(ykAccount,"011"));
        return result;
    }

    @Override
    public void request() {

    }


    private void onRemoveInstance(){
        Log.d("ykfx_","YKSyncAccountClient onRemoveInstance");
        QueueManagement.remove(this);
    }
    /**
     * Merges before saving, then notifies listeners, and starts a background load only when
     * YKManager allows it for this account.
     */
    private void handleSingleSyncSucc(YKAccount ykAccount) {
        HexinCBASUtil.sendFunctionPointsCBAS("yk.sync.succ");
        YKAccountFactory.getInstance().mergeYKAccountData(ykAccount);
        YKAccountFactory.getInstance().saveYKAccountToCache();
        YKManager.getInstance().notifyYKSyncAccountSucc();
        if (YKManager.getInstance().isCanLoadUserDataBackground(ykAccount)){
            HexinCBASUtil.sendFunctionPointsCBAS("yk.sync.autoload");
            YKManager.getInstance().startLoadUserData(ykAccount);
        }
    }

    /**
     * The accounts were already merged in receive(), so this only persists and notifies, with no
     * background load.
     */
    private void handleMultipleSyncSucc(){
        YKAccountFactory.getInstance().saveYKAccountToCache();
        YKManager.getInstance().notifyYKSyncAccountSucc();
    }
}
