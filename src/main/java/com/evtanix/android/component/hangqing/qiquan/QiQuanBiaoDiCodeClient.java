/*
 * Requests a text value for a code through the middleware and hands it to a caller's callback on
 * the main thread. request(String, callback) records the code and callback, then sends request
 * 4005 with a stockcode parameter under the queue id from getInstanceId. receive later takes the
 * text reply and posts it through the main-looper handler. onRemove leaves the queue and drops the
 * callback, so replies that arrive after it are ignored.
 */
package com.evtanix.android.component.hangqing.qiquan;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class QiQuanBiaoDiCodeClient implements NetWorkClinet{

    private String mQiQuanCode;
    private String mQiQuanBiaoDiCode;
    private DataReceiveCallBack mCallBack;
    /**
     * Bound to the main looper so the callback runs on the UI thread whichever thread delivers the
     * reply.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void receive(StuffBaseStruct stuff) {
        // Only text replies are handled; other reply types, or any reply arriving while no
        // callback is set, are dropped.
        if (stuff instanceof StuffTextStruct && mCallBack != null) {
            final String code = ((StuffTextStruct) stuff).getContent();
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    // Read again on the main thread because onRemove may have cleared the callback
                    // after the post.
                    DataReceiveCallBack callBack = mCallBack;
                    if (callBack == null) {
                        return;
                    }
                    if (code == null || "".equals(code)) {
                        callBack.dataReceiveError();
                    }
                    else {
                        callBack.dataReceive(code);
                    }
                }
            });
        }
    }

    @Override
    public void request() {

    }
    
   
    public void request(String qiQuanCode, DataReceiveCallBack callBack) {
        if (qiQuanCode == null || "".equals(qiQuanCode)) {
            // 如果权证代码为空，不请求标的代码
            return;
        }
        
        // Same code as last time with a non-empty stored value: the callback is answered at once
        // on the calling thread, and no request is sent.
        if (qiQuanCode.equals(mQiQuanCode)) {
            if (mQiQuanBiaoDiCode != null && !"".equals(mQiQuanBiaoDiCode)) {
                // 如果要请求的权证代码与这次一样，直接取标的代码
                // 可以防止发送重复的请求
                callBack.dataReceive(mQiQuanBiaoDiCode);
                return;
            }
        }
        
        mQiQuanBiaoDiCode = "";
        mQiQuanCode = qiQuanCode;
        mCallBack = callBack;
        String paramString = "stockcode="+qiQuanCode;
        MiddlewareProxy.request(4005, 4005, getInstanceId(), paramString, true, false);
    }

    /**
     * Queue id used to route replies; on QueueFullException the trace is printed and 0 is
     * returned.
     */
    public int getInstanceId() {
        int instanceid = 0;
        try {
            instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceid;
    }
    
    public void onRemove() {
        QueueManagement.remove(this);
        mCallBack = null;
    }
    
    public interface DataReceiveCallBack {
        public void dataReceive(String code);
        public void dataReceiveError();
    }
}
