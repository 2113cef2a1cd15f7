/*
 * Requests a server token that later allows the six-digit password to be fetched, and stores the
 * JSON reply through SixPassportEncryptModel. request() looks up the current user's binding key
 * and does nothing if there is none; request(String) uses the key it is given. Both paths arm a
 * 12-second timeout on the main looper, then send a four-field buffer: binding key, keep duration,
 * instance id and a prefixed device id. receive clears the timer and the queue entry, saves the
 * parsed reply per user and marks the status as saved. There is no listener, so a timeout leaves
 * the stored state unchanged.
 */
package com.evtanix.android.weituo.keeplogin.sixpassport;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SixPassportEncryptClient implements NetWorkClinet {
    /**
     * Timeout in milliseconds; when it expires, receive(null) only clears the timer and the queue
     * entry.
     */
    public static final int TIME = 12000;
    /**
     * Field count written first by createBuffer.
     */
    public static final int PARAM_SIZE = 4;
    //注意这里的引用必须是mainLooper,而不是其他
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Timeout callback. Passing null skips the instanceof branch, so nothing is saved.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            receive(null);
        }
    };

    /**
     * Cancels the timer, then dequeues. Both steps also run for null, so the same code ends both
     * replies and timeouts.
     */
    @Override
    public void receive(StuffBaseStruct recStuffStruct) {
        //1.移除时间
        handler.removeCallbacksAndMessages(null);
        //2.移除队列
        QueueManagement.remove(this);
        //3.处理数据
        if (recStuffStruct instanceof StuffResourceStruct) {
            StuffResourceStruct stuffResourceStruct = (StuffResourceStruct) recStuffStruct;
            byte[] data = stuffResourceStruct.getBuffer();
            // Decodes the buffer in the platform default charset. The text must be a JSON object,
            // and the model's save then needs its online_token and time keys.
            String content = new String(data);
            try {
                JSONObject jsonObject = new JSONObject(content);
                //保留时长
                jsonObject.put("livetime", WTFlagManager.getInstance().getKeepDuringTime());
                //调用模型保存文件
                SixPassportEncryptModel.
                        getInstance().save(MiddlewareProxy.getUserId(), jsonObject.toString());
                //修改状态
                SixPassportEncryptModel
                        .getInstance().setStatus(SixPassportEncryptModel.STATUS_OPEN_HAS_SAVE);
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
    }

    /**
     * Same layout as the decrypt client's buffer: field count, then a tag byte, a short length and
     * the bytes for each of tags 00 to 03. The literals 00 to 03 equal 0 to 3. If writing throws,
     * the partial buffer is returned.
     */
    byte[] createBuffer(String bindingKey, String min, String instanceid, String devId) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HXDataOutputStream stream = new HXDataOutputStream(baos);
        try {
            stream.writeShort(PARAM_SIZE);
            //bindKey
            stream.writeByte(00);
            stream.writeShort(bindingKey.length());
            stream.write(bindingKey.getBytes());
            //保留时间
            stream.writeByte(01);
            stream.writeShort(min.length());
            stream.write(min.getBytes());
            //instanceid
            stream.writeByte(02);
            stream.writeShort(instanceid.length());
            stream.write(instanceid.getBytes());
            //devId
            stream.writeByte(03);
            stream.writeShort(devId.length());
            stream.write(devId.getBytes());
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
        send();
    }

    /**
     * Entry point for callers that already hold a binding key; it skips the lookup done by
     * request().
     */
    public void request(String bindingKey) {
        send(bindingKey);
    }

    void send() {
        //1.检测bindingKey是否存在
        String bindingKey = YKBindingAccountsManager.getInstance().getRightBindingKey(MiddlewareProxy.getUserId());
        // Without a binding key, no timer is armed and no request is sent.
        if (bindingKey == null) {
            return;
        }
        //2.设定超时时间12s
        handler.postDelayed(runnable, TIME);
        //3.请求数据
        int instanceid = HexinUtils.getInstanceid(this);
        // The device field carries a "devId=" prefix, e.g. device id "X1" becomes "devId=X1" with
        // length 8.
        String devId = "devId=" + YKBindingAccountsManager.getDeviceSUID();
        // Keep duration as a string, sent as field 01; receive stores the same setting as
        // livetime.
        String min = WTFlagManager.getInstance().getKeepDuringTime();
        byte[] data = createBuffer(bindingKey,
                min, instanceid + "", devId);
        MiddlewareProxy.request(2655,
                2655,
                65536,
                data, 0, data.length, true, false, true);
    }

    /**
     * Same steps as send(), except the key comes from the caller and is not checked for null.
     */
    void send(String bindingKey) {
        //1.设定超时时间12s
        handler.postDelayed(runnable, TIME);
        //2.请求数据
        int instanceid = HexinUtils.getInstanceid(this);
        String devId = "devId=" + YKBindingAccountsManager.getDeviceSUID();
        String min = WTFlagManager.getInstance().getKeepDuringTime();
        byte[] data = createBuffer(bindingKey,
                min, instanceid + "", devId);
        MiddlewareProxy.request(2655,
                2655,
                65536,
                data, 0, data.length, true, false, true);
    }
}
