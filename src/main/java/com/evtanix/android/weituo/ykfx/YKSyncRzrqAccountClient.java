/*
 * Syncs a single margin account. request() sends one query with a caller-supplied message and arms
 * a 20-second timeout, and receive() parses the JSON reply. On error_code "0" with an ex_data
 * object, the account is parsed with accountnaturetype 2. It is then merged, cached and possibly
 * given a background margin data load, all on the main thread. The timeout handler reaches the
 * client only through a WeakReference, and onRemoveInstance clears mHandler, so receive() has to
 * cope with a null handler. After a reply the client unregisters from YKManager; on timeout it
 * first leaves the queue and clears mHandler.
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
import com.evtanix.util.Log;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class YKSyncRzrqAccountClient implements NetWorkClinet {
    private static final int HANDLER_TIME_OUT = 1;
    /**
     * A static handler class with a weak back-reference, so a queued timeout message does not keep
     * the client reachable.
     */
    private MyHandler mHandler = new MyHandler(Looper.getMainLooper(),this);

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // Read once into a local because onRemoveInstance can null the field; the local value is
        // used for the rest of this call.
        final MyHandler handler = mHandler;
        if (handler != null){
            handler.removeMessages(HANDLER_TIME_OUT);
        }
        if (stuffBaseStruct instanceof StuffResourceStruct){
            StuffResourceStruct resourceStruct = (StuffResourceStruct)stuffBaseStruct;
            byte[] data = resourceStruct.getBuffer();
            String reqReturnStr = new String(data);
            try {
                JSONObject mainJson = new JSONObject(reqReturnStr);
                if ("0".equals(mainJson.optString("error_code"))){
                    YKManager.getInstance().setInitRequestStatus(true,null);
                    JSONObject exDataJson = mainJson.optJSONObject("ex_data");
                    if (exDataJson != null){

                        //解析出来一个YKAccount
                        exDataJson.put("accountnaturetype",2);
                        final YKAccount ykAccount = YKAccount.parseYKAccount(exDataJson,false);
                        // Falls back to a new main-looper Handler when the client's own has been
                        // cleared, so the merge still runs on the main thread.
                        Handler poster = handler != null ? handler : new Handler(Looper.getMainLooper());
                        poster.post(new Runnable() {
                            @Override
                            public void run() {
                                YKAccountFactory.getInstance().mergeYKAccountData(ykAccount);
                                YKAccountFactory.getInstance().saveYKAccountToCache();

                                if (YKManager.getInstance().isCanLoadUserDataBackground(ykAccount)){
                                    YKManager.getInstance().startLoadRZRQUserData(ykAccount);
                                }
                            }
                        });
                    }
                }else{
                    // getString throws when error_msg is missing, and then no failure status is
                    // recorded.
                    String error_msg = mainJson.getString("error_msg");
                    YKManager.getInstance().setInitRequestStatus(false,error_msg);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }

        // Runs after every reply, including non-resource replies and parse failures.
        YKManager.getInstance().removeSyncRzrqAccountClinet(this);
    }

    public void request( YKAccount ykAccount , String msg){

        // 融资融券
        MiddlewareProxy.request(2157, 1101,
                QueueManagement.getInstanceId(this), getRequestStr(ykAccount,msg), true, true ,
                false,Integer.MAX_VALUE);
        // Armed after the send; receive() removes it when a reply comes in.
        mHandler.sendEmptyMessageDelayed(HANDLER_TIME_OUT,20000L);
    }

    private String getRequestStr(YKAccount ykAccount , String msg){
        StringBuffer sbuffer = new StringBuffer();
        // Produces three lines: "Host=dataserver_rzrq_function", the base string built from the
        // account, "011" and msg, then "flag=post".
        sbuffer.append("Host=dataserver_rzrq_function");
        sbuffer.append("\n")
                .append(YKManager.getInstance().getNewRequestRzrqBaseStr(ykAccount,"011", msg));
        sbuffer.append("\n").append("flag=post");
        return sbuffer.toString();
    }

    @Override
    public void request() {

    }

    void onRemoveInstance(){
        QueueManagement.remove(this);
        if (mHandler != null){
            mHandler = null;
        }
    }

    private static class MyHandler extends Handler{
        private final WeakReference<YKSyncRzrqAccountClient> weakReference;
        public MyHandler(Looper looper , YKSyncRzrqAccountClient client){
            super(looper);
            weakReference = new WeakReference<YKSyncRzrqAccountClient>(client);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_TIME_OUT:
                    // If the client has already been collected, the timeout does nothing.
                    YKSyncRzrqAccountClient client = weakReference.get();
                    if (client != null){
                        client.onRemoveInstance();
                        YKManager.getInstance().removeSyncRzrqAccountClinet(client);
                    }
                    break;
            }
        }
    }


}
