/*
 * One shared handler for authentication replies, registered on each task by AuthTaskHolder.
 * receiveData turns a text reply into a message shown through the task's onShow. A resource reply
 * is decoded into AuthProcessData and sent to the AuthProcessHelper method for the task's session
 * type: process for 0, processLevel1 for 2 and processLevel2 for 3. Replies from tasks that are
 * not AuthNetWorkTask, other struct types and other session types are ignored.
 */
package com.evtanix.middleware.connect.auth;

import com.evtanix.common.net.DataHandleDelegateListener;
import com.evtanix.common.net.NetWorkClientTask;
import com.evtanix.middleware.connect.auth.process.AuthProcessHelper;
import com.evtanix.middleware.connect.auth.util.AuthBufferHelper;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;

class AuthResponse implements DataHandleDelegateListener {

    private final String TAG = "AuthResponse";

    /**
     * volatile lets the double-checked lock in instance() publish a fully built object to other
     * threads.
     */
    private static volatile AuthResponse sAuthResponse;

    private AuthResponse() {

    }

    public static AuthResponse instance() {
        if (sAuthResponse == null) {
            synchronized (AuthResponse.class) {
                if (sAuthResponse == null) {
                    sAuthResponse = new AuthResponse();
                }
            }
        }
        return sAuthResponse;
    }

    @Override
    public void receiveData(StuffBaseStruct paramData, NetWorkClientTask task) {
        if (task instanceof AuthNetWorkTask) {
            AuthNetWorkTask authTask = (AuthNetWorkTask) task;
            processAuthData(paramData, authTask,authTask.getSessionType());
        }
    }

    private void processAuthData(StuffBaseStruct paramData, AuthClient authClient, int sessionType) {
        if (paramData instanceof StuffTextStruct) {
            StuffTextStruct textStruct = (StuffTextStruct) paramData;
            authClient.onShow(textStruct.getContent());
        } else if (paramData instanceof StuffResourceStruct) {
            StuffResourceStruct resourceStruct = (StuffResourceStruct) paramData;
            AuthProcessData processData = readData(resourceStruct);

            // A null result means the reply carried no buffer, so nothing is dispatched.
            if (processData == null) return;

            switch (sessionType) {
                case 0:
                    Log.e(TAG, "委托主站行情认证处理");
                    AuthProcessHelper.instance().process(processData, authClient);
                    break;
                case 2:
                    Log.e(TAG, "Level1主站行情认证处理");
                    AuthProcessHelper.instance().processLevel1(processData, authClient);
                    break;
                case 3:
                    Log.e(TAG, "Level2主站行情认证处理");
                    AuthProcessHelper.instance().processLevel2(processData, authClient);
                    break;
            }
        }
    }

    /**
     * A read error is only logged. The partly filled object is still returned, so processing sees
     * whatever fields were read before the failure.
     */
    private AuthProcessData readData(StuffResourceStruct paramData) {
        byte[] mBuffer = paramData.getBuffer();
        if (mBuffer == null) {
            Log.e(TAG, "openHqSessionReply -> buffer = null");
            return null;
        }
        AuthProcessData authProcessData = new AuthProcessData();
        authProcessData.setFrameId(paramData.getFrameId());

        HXDataInputStream datastream = new HXDataInputStream
                (new ByteArrayInputStream(mBuffer));
        try {
            AuthBufferHelper.readAndSave(datastream, authProcessData);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "读取行情返回数据异常");
        } finally {
            try {
                datastream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return authProcessData;
    }
}
