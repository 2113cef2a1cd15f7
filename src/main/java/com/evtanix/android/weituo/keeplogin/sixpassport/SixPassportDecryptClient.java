/*
 * Fetches the stored six-digit password from the server, using the token and bind time cached by
 * SixPassportEncryptModel, and passes it to a DataArriveListener. send stores the listener, arms a
 * 12-second timer on the main looper, then calls request. request either builds a four-field
 * buffer and sends it through MiddlewareProxy, or reports onError at once. receive ends every
 * answered or timed-out request: it removes this client from QueueManagement and cancels the
 * timer, then delivers the password or clears the saved model.
 */
package com.evtanix.android.weituo.keeplogin.sixpassport;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.keeplogin.DataArriveListener;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SixPassportDecryptClient implements NetWorkClinet {

    /**
     * Timeout in milliseconds (12 s) for the posted runnable.
     */
    public static final int TIME = 12000;
    /**
     * Field count written first by createBuffer; it matches the four tag/length/value groups that
     * follow.
     */
    public static final int PARAM_SIZE = 4;
    /**
     * Set by send before request; receive and the timeout call it without a null check, so callers
     * go through send.
     */
    DataArriveListener successlistener;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread;
     * removeCallbacksAndMessages(null) clears it along with anything else posted here.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout path. receive(null) fails the instanceof check, so it only clears the queue and the
     * timer; the listener is then notified through onError.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            receive(null);
            successlistener.onError();
        }
    };
    public void setListener(DataArriveListener listener){
        this.successlistener=listener;
    }

    /**
     * Runs for a server reply, or with null from the timeout. Dequeuing and cancelling the timer
     * come first, so the timeout cannot fire after a reply has been handled.
     */
    @Override
    public void receive(StuffBaseStruct recStuffStruct) {
        //1.移除队列
        QueueManagement.remove(this);
        //2.移除时间
        handler.removeCallbacksAndMessages(null);
        //3.处理数据
        if (recStuffStruct instanceof StuffTextStruct) {
            StuffTextStruct stuffTextStruct = (StuffTextStruct) recStuffStruct;
            // Only a text reply with id 3056 carries the password, and any other text reply is
            // handled as a failure. Non-text replies, including null, produce no callback here.
            if (stuffTextStruct.getId() == 3056) {
                String pwd = stuffTextStruct.getContent();
                // Keeps the first six characters, e.g. content "123456abc" yields "123456".
                pwd = pwd.substring(0, 6);

                successlistener.onArriveData(pwd);
            }else{
                //删除模型
                SixPassportEncryptModel
                        .getInstance().delete(MiddlewareProxy.getUserId());
                //通知前端页面
                successlistener.onError();
            }
        }
    }
    /**
     * Layout: short field count, then for each field a one-byte tag (0 to 3), a short length and
     * the raw bytes. E.g. token "ab" gives tag 0, length 2, then the bytes of "ab". The length is
     * the String length, and the bytes come from getBytes() in the platform charset. If writing
     * throws, the bytes written so far are returned.
     */
    byte[] createBuffer(String token, String deivice, String bindtime, String livetime) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HXDataOutputStream stream = new HXDataOutputStream(baos);
        try {
            stream.writeShort(PARAM_SIZE);
            stream.writeByte(0);
            stream.writeShort(token.length());
            stream.write(token.getBytes());
            stream.writeByte(1);
            stream.writeShort(deivice.length());
            stream.write(deivice.getBytes());
            stream.writeByte(2);
            stream.writeShort(bindtime.length());
            stream.write(bindtime.getBytes());
            stream.writeByte(3);
            stream.writeShort(livetime.length());
            stream.write(livetime.getBytes());
            return baos.toByteArray();
        } catch (IOException exception) {
            Log.printStackTrace(exception);
        } finally {
            try {
                stream.close();
                baos.close();
            } catch (IOException e) {
                Log.printStackTrace(e);
            }
        }
        return baos.toByteArray();
    }

    @Override
    public void request() {
        // Both getters read memory first and fall back to the saved file.
        String bindtime = SixPassportEncryptModel.
                getInstance().getBindTime(MiddlewareProxy.getUserId());
        String token = SixPassportEncryptModel.
                getInstance().getToken(MiddlewareProxy.getUserId());
        // Without a bind time and a token there is nothing to exchange, so no request is sent.
        if (!TextUtils.isEmpty(bindtime) && !TextUtils.isEmpty(token)) {
            //请求数据
            int instanceid = HexinUtils.getInstanceid(this);
            String devId = YKBindingAccountsManager.getDeviceSUID();
            // The fourth field, named livetime in createBuffer, carries the instance id as a
            // decimal string.
            byte[] data = createBuffer(token, devId, bindtime, instanceid + "");
            // The reply comes back to receive, because this class is the NetWorkClinet for the
            // request.
            MiddlewareProxy.request(2656,
                    2656,
                    65536,
                    data, 0, data.length, true, false, true);
        } else {
            // Cancels the timeout that send armed, so the listener hears about the error only
            // once.
            handler.removeCallbacksAndMessages(null);
            successlistener.onError();
        }
    }

    /**
     * The listener is set before request because request can call onError synchronously. The
     * timeout is posted before request, which cancels it in that case.
     */
    public void send(DataArriveListener listener) {
        //1.存储成功变量
        setListener(listener);
        //2.设置超时
        handler.postDelayed(runnable, TIME);
        //3.请求数据
        request();
    }
}
