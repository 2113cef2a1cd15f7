/*
 * Sends a trading re-login request built from a cached login record and handles the reply.
 * loginWeiTuo copies the record's fields, packs them with buildRequestBuffer into indexed,
 * length-prefixed parameters and sends them through MiddlewareProxy. receive stops the shared
 * manager's timer and closes its waiting dialog, then sets the runtime login state: a resource
 * reply marks success, and a text reply marks failure and opens the login frame carrying that
 * text. getInstanceid registers a lazily created helper client with QueueManagement to get the
 * request's instance id, and clearInfo removes that helper again.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WeiTuoLoginClientNew implements NetWorkClinet {
    private final String TAG = "WeiTuoLoginClientNew";
    /**
     * Base for the header count. buildRequestBuffer adds one for a non-empty code id and removes
     * one when MiddlewareProxy.getHdInfo returns null or empty.
     */
    private static final int ACTUAL_PARAM_COUNT = 10; //基本参数个数(不包括图片验证码的服务器ID)
    protected int mLoginType = 2;

    protected int mAccountNatureType = 1; //账户属性

    /** 当前的开户机构信息 **/
    protected WeituoYYBInfo mAddingYYBInfo;

    /** 交易登录信息（本地缓存的信息） **/
    protected TransLoginInfo mTransLoginInfo;
    private WeiTuoLoginClientNew mClient;

    public WeiTuoLoginClientNew() {
    }

    @Override
    public void request() {
    }

    @Override
    public void receive(StuffBaseStruct stuffBaseStruct) {
        // This cleanup runs for every reply type, so the timer and waiting dialog held by the
        // WeiTuoLoginManagerNew singleton are cleared before the outcome is checked.
        WeiTuoLoginManagerNew.getInstance().stopWtlTimerTask();
        WeiTuoLoginManagerNew.getInstance().clearTimerResource();
        if (WeiTuoLoginManagerNew.getInstance().mWaitingDialog != null) {
            WeiTuoLoginManagerNew.getInstance().mWaitingDialog.dismiss();
            WeiTuoLoginManagerNew.getInstance().mWaitingDialog = null;
        }
        if (stuffBaseStruct instanceof StuffResourceStruct) {
            Log.e(TAG, "------断网重连委托登录成功");
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(true);
        }
        // A reply of any other type changes no login state and triggers no navigation.
        if (stuffBaseStruct instanceof StuffTextStruct) {
            Log.e(TAG, "------断网重连委托登录失败");
            MiddlewareProxy.getmRuntimeDataManager().setLoginState(false);
            gotoWeituoLoginFirst((StuffTextStruct) stuffBaseStruct);
        }
    }

    /**
     * 登录交易
     */
    public void loginWeiTuo(TransLoginInfo mTransLoginInfo, int codeID) {
        Log.e(TAG, "断线重连委托中...");
        // The parameter shadows the field of the same name, so every value below comes from the
        // argument. A null argument returns silently without sending anything.
        if (mTransLoginInfo == null) {
            return;
        }
        String mAccount = mTransLoginInfo.strAccount;
        String mPwdJY = mTransLoginInfo.strPwdJY;
        String mPwdTX = mTransLoginInfo.strPwdTX;
        String mYyb = mTransLoginInfo.strYyb;
        String mAccountType = mTransLoginInfo.strAccountType;
        String dtoken = mTransLoginInfo.strDynamicToken;
        String mYybinfo = mTransLoginInfo.strYybinfo;
        // The instance id is sent as text, so a full queue yields the string -1.
        String mInstanceid = getInstanceid() + "";
        String mAnnouncement = mTransLoginInfo.strAnnouncement;
        String mMoniId = mTransLoginInfo.strMoniId;
        String mCodeId = mTransLoginInfo.codeId;
        byte[] buffer = buildRequestBuffer(mAccount, mPwdJY, mPwdTX, mYyb, mAccountType, dtoken, mYybinfo,
                mInstanceid, mAnnouncement, mMoniId, mCodeId);
        if (buffer == null) {
            return;
        }
        RuntimeDataManager runtimedataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (runtimedataManager != null) {
            // The Moni account in runtime data is cleared before each send.
            runtimedataManager.setMoniAccount(null);
        }
        MiddlewareProxy.request(2602,
                1803,
                70024, buffer, 0,
                buffer.length, false, false,
                true);
    }

    protected byte[] buildRequestBuffer(String mAccount, String mPwdJY, String mPwdTX,
                                        String mYyb, String mAccountType, String dtoken, String mYybinfo, String mInstanceid, String mAnnouncement, String mMoniId,
                                        String mCodeId) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        HXDataOutputStream das = new HXDataOutputStream(baos);
        // Example: with a non-empty code id and non-empty hd info the count byte is 11, and with
        // neither it is 9.
        int num = ACTUAL_PARAM_COUNT;
        if (!TextUtils.isEmpty(mCodeId)) {
            num += 1;
        }
        boolean isWithHdInfo = false;
        String hdInfo = MiddlewareProxy.getHdInfo();
        if (hdInfo != null && hdInfo.length() != 0) {
            isWithHdInfo = true;
        } else {
            num--;
        }
        int paramIndex = 0;
        try {
            // Layout: a count byte, the type byte 2, then entries that each hold an index byte, a
            // two-byte length and that many bytes. A null string is written as length 0 with no
            // body.
            das.writeByte(num);

            // wtlx=2
            das.writeByte(2);
            das.writeByte(paramIndex);
            //(PT_CHARSTRING)
            paramIndex++;
            // Indices run 0 for mYyb, 1 for account type, 2 for account, 3 for mPwdJY, 4 for
            // mPwdTX, 5 for dtoken, 6 for mYybinfo, 7 for instance id and 8 for announcement;
            // paramIndex is bumped before each following entry.
            if (mYyb != null) {
                das.writeShort(mYyb.getBytes().length);
                das.write(mYyb.getBytes());
            } else {
                das.writeShort(0);
            }
            das.writeByte(paramIndex);
            paramIndex++;
            if (mAccountType != null) {
                das.writeShort(mAccountType.getBytes().length);
                das.write(mAccountType.getBytes());
            } else {
                das.writeShort(0);
            }
            das.writeByte(paramIndex);
            paramIndex++;
            if (mAccount != null) {
                das.writeShort(mAccount.getBytes().length);
                das.write(mAccount.getBytes());
            } else {
                das.writeShort(0);
            }
            das.writeByte(paramIndex);
            paramIndex++;
            if (mPwdJY != null) {
                das.writeShort(mPwdJY.getBytes().length);
                das.write(mPwdJY.getBytes());
            } else {
                das.writeShort(0);
            }
            das.writeByte(paramIndex);
            paramIndex++;
            if (mPwdTX != null) {
                das.writeShort(mPwdTX.getBytes().length);
                das.write(mPwdTX.getBytes());
            } else {
                das.writeShort(0);
            }
            das.write(paramIndex);
            paramIndex++;
            if (dtoken != null) {
                das.writeShort(dtoken.getBytes().length);
                das.write(dtoken.getBytes());
            } else {
                das.writeShort(0);
            }
            das.write(paramIndex);
            paramIndex++;
            if (mYybinfo != null) {
                byte[] yybinfoBytes = mYybinfo.getBytes();
                das.writeShort(yybinfoBytes.length);
                das.write(yybinfoBytes);
            } else {
                das.writeShort(0);
            }
            das.write(paramIndex);
            // Unlike the entries above, instance id and announcement have no null branch, so
            // mAnnouncement must be non-null.
            das.writeShort(mInstanceid.getBytes().length);
            das.write(mInstanceid.getBytes());

            paramIndex++;
            das.write(paramIndex);
            das.writeShort(mAnnouncement.getBytes().length);
            das.write(mAnnouncement.getBytes());

            // Hd info takes index 9 when present, which shifts every later index up by one.
            if (isWithHdInfo) {
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(hdInfo.getBytes().length);
                das.write(hdInfo.getBytes());
            }
            // A non-null mMoniId adds six empty entries and then one holding mMoniId, seven
            // indices in all.
            if (mMoniId != null) {
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);
                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);

                paramIndex++;
                das.write(paramIndex);
                das.writeShort(0);

                paramIndex++;
                das.write(paramIndex);

                das.writeShort(mMoniId.getBytes().length);
                das.write(mMoniId.getBytes());
            }
            // The code id entry is always written last, with length 0 when the code id is null.
            paramIndex++;
            das.write(paramIndex);
            if (mCodeId != null) {
                das.writeShort(mCodeId.getBytes().length);
                das.write(mCodeId.getBytes());
            } else {
                das.writeShort(0);
            }

            return baos.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                das.close();
            } catch (IOException e) {
            }
        }
        // Reached when any exception interrupts writing, after the stream is closed; loginWeiTuo
        // then sends nothing.
        return null;
    }

    protected int getInstanceid() {
        int instanceid = -1;
        try {
            // A separate instance, not this one, is registered, and it is reused across calls, so
            // repeated calls register the same object.
            if (mClient == null) {
                mClient = new WeiTuoLoginClientNew();
            }
            instanceid = QueueManagement.getId(mClient);
        } catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceid;
    }

    public void clearInfo() {
        mTransLoginInfo = null;
        WeiTuoLoginManagerNew.getInstance().stopWtlTimerTask();
        if (mClient != null) {
            // Unregisters the helper from QueueManagement. The helper itself stays referenced and
            // is reused by the next getInstanceid.
            QueueManagement.remove(mClient);
        }
    }

    /**
     * 跳转到委托登录页面并带上提示信息
     *
     * @param stuffTextStruct
     */
    private void gotoWeituoLoginFirst(StuffTextStruct stuffTextStruct) {
        // 2602 is the same first argument that loginWeiTuo passes to MiddlewareProxy.request. The
        // text reply becomes the frame parameter so the login page can show its message.
        EQGotoFrameAction event = new EQGotoFrameAction(0, 2602);
        event.setRuningInUIThread(false);
        event.setParam(new EQGotoParam(0, stuffTextStruct));
        MiddlewareProxy.executorAction(event);
    }
}
