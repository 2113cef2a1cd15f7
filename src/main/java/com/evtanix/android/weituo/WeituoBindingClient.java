/*
 * Sends an account-binding request through MiddlewareProxy and turns the asynchronous reply into a
 * success or failure callback on WeiTuoBindingManager. bindingWeiTuo stores the login info, ids
 * and listener in fields, builds a tagged binary parameter buffer whose layout depends on the
 * account nature type, sends it under a function id picked from that same type, and starts a
 * 20-second timer. receive stops and releases the timer, then parses a JSON resource reply into a
 * BindingWTInfo built from the stored fields. A text reply, an unparsable reply or the timer
 * firing first all end in bindingFailed. receive, startTimerTask and the timer task lock this
 * instance, and the task reports only while it is still the current one.
 */
package com.evtanix.android.weituo;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.android.weituo.yyb.WeiTuoBindingManager;
import com.evtanix.android.weituo.yyb.WeiTuoPluginManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维拓绑定客户端
 */
public class WeituoBindingClient implements NetWorkClinet {

    /**
     * 超时时间，需要20秒
     */
    private static final int TIME_OUT_VALUE = 20 * 1000;
    /**
     * 绑定请求参数数量
     */
    private static final int ACTUAL_PARAM_COUNT = 14;
    /**
     * 信用帐号绑定参数数量
     */
    private static final int ACTUAL_RZRQ_BIND_PARAM_COUNT = 17;

    /**
     * 绑定成功后返回的token
     */
    protected static final String JSON_KEY_WT_TOKEN = "wt_token";

    /**
     * 时间戳key
     */
    protected static final String JSON_KEY_TIME = "time";
    
    /**
     * 维拓请求等待定时器，超过20s给用户失败提示
     */
    protected Timer mWtlgTimer;

    /**
     * 维拓请求等待任务，超过20s给用户失败提示
     */
    protected TimerTask mWtlgTimerTask;

    /**
     * 维拓证券公司信息
     */
    private WeituoYYBInfo mWeituoYYBInfo = null;
    /**
     * Passed to every success and failure callback; clearInfo does not reset it.
     */
    private WeiTuoBindingManager.WeituoBindingStateListener mWeituoBindingStateListener;
    /**
     * 维拓交易的类型
     */
    private int mAccountNatureType = 1;
    /**
     * mQsId and mWtId go into the BindingWTInfo on success, while bindingFailed reads its ids from
     * mWeituoYYBInfo instead.
     */
    private String mQsId;
    private String mWtId;

    /**
     * Set by bindingWeiTuo and cleared by clearInfo; while it is null, parseSuccData returns null
     * and bindingFailed reports nothing.
     */
    private TransLoginInfo mTransLoginInfo;

    /**
     * Left empty; the request is sent by bindingWeiTuo, which must run before any reply arrives.
     */
    @Override
    public void request() {

    }

    /**
     * 接收绑定请求的返回数据
     */
    @Override
    public synchronized void receive(StuffBaseStruct arg0) {
        // The timer is stopped and released first so the 20-second task cannot also report failure
        // for a reply already handled.
        stopWtlTimerTask();
        clearTimerResource();
        // Any other struct type only clears the timer and reports nothing.
        if (arg0 instanceof StuffTextStruct) {
            Log.i("ykfx_", "WeiTuoBindingClient receive fial");
            bindingFailed(arg0);
        } else if (arg0 instanceof StuffResourceStruct) {
            StuffResourceStruct res = (StuffResourceStruct) arg0;
            byte[] buffer = res.getBuffer();
            try {
                // The reply bytes are decoded with the platform default charset.
                JSONObject json = new JSONObject(new String(buffer));
                Log.i("ykfx_", "WeiTuoBindingClient success");
                // Returns null only when the login info was cleared, in which case control falls
                // through to the failure path.
                BindingWTInfo bindingWTInfo = parseSuccData(json);
                // 解析成功，认为是绑定成功
                if (bindingWTInfo != null) {
                    // The binding record is saved under the current user id before the listener
                    // hears of success.
                    YKBindingAccountsManager.getInstance().addBindingWTAccount(
                            MiddlewareProxy.getUserId(), bindingWTInfo);
                    bindingSuccess(res);
                    return;
                }
            }
            catch (JSONException e) {
                Log.printStackTrace(e);
            }
            // 解析错误，认为绑定失败
            Log.i("ykfx_", "WeiTuoBindingClient success parse fail");
            // Reached on a JSONException or a null parse result; the resource struct itself is
            // passed to the failure handler.
            bindingFailed(arg0);
        }
        
    }

    
    /**
     * 解析成功返回的数据
     * @param json
     * @return
     */
    private BindingWTInfo parseSuccData(JSONObject json){
        BindingWTInfo bindingWTInfo = null;
        // optString yields "" for a missing key, so a reply lacking token or time still produces
        // an info object.
        if (json != null && mTransLoginInfo != null) {
            String wttoken = json.optString(JSON_KEY_WT_TOKEN);
            String time = json.optString(JSON_KEY_TIME);
            String loignRecordWTUserid = YKBindingAccountsManager.getInstance()
                    .getLastBindingKey();
            bindingWTInfo = new BindingWTInfo(mQsId, mTransLoginInfo.strAccount, wttoken,
                    loignRecordWTUserid, time, mAccountNatureType, mWtId,
                    mTransLoginInfo.strAccountType);
        }
        return bindingWTInfo;
    }

    /**
     * 绑定维拓信息给定绑定的信息和状态回调
     * 
     * @param transLoginInfo
     * @param weituoYYBInfo
     * @param accountNatureType
     * @param sessionKey
     * @param weituoBindingStateListener
     */
    public void bindingWeiTuo(TransLoginInfo transLoginInfo, WeituoYYBInfo weituoYYBInfo,
            int accountNatureType, String sessionKey, String qsId, String wtId,
            WeiTuoBindingManager.WeituoBindingStateListener weituoBindingStateListener) {
        Log.i("ykfx_", "WeituoBindingClient bindingWeiTuo request");
        // These fields must be set before the request goes out, because receive, parseSuccData and
        // bindingFailed read them.
        mWeituoYYBInfo = weituoYYBInfo;
        mAccountNatureType = accountNatureType;
        mTransLoginInfo = transLoginInfo;
        mQsId = qsId;
        mWtId = wtId;
        mWeituoBindingStateListener = weituoBindingStateListener;
        // transLoginInfo and weituoYYBInfo must be non-null here; the plugin version stored on the
        // login info is packed as the last field of the buffer.
        mTransLoginInfo.strPluginVersion = WeiTuoPluginManager.getInstance().getWeituoLoginPluginVersion(
                weituoYYBInfo.qsid);
        WeiTuoPluginManager.getInstance().putQsidAndQsName(weituoYYBInfo.qsid, weituoYYBInfo.qsname);
        // encrypt stays null, so fields 8 and 9 of the credit buffer go out with zero length.
        String encrypt = null;
        byte[] buffer = null;
        // Type 6 uses the 17-parameter credit layout with the credit account and password; type 2
        // and every other type use the 14-parameter layout through identical calls.
        switch (mAccountNatureType) {
            case 6:
                buffer = buildRzrqBindingRequestBuffer(transLoginInfo.strAccount,
                        transLoginInfo.strPwdJY, transLoginInfo.strPwdTX,
                        transLoginInfo.strYyb, transLoginInfo.strAccountType,
                        transLoginInfo.strDynamicToken, transLoginInfo.strYybinfo,
                        "" + getInstanceid(), sessionKey, transLoginInfo.strRzrqAccount,
                        transLoginInfo.strRzrqPwd, encrypt, encrypt, transLoginInfo.strPluginVersion,
                        null);
                break;
            case 2:
                buffer = buildRequestBuffer(transLoginInfo.strAccount, transLoginInfo.strPwdJY,
                        transLoginInfo.strPwdTX, transLoginInfo.strYyb,
                        transLoginInfo.strAccountType, transLoginInfo.strDynamicToken,
                        transLoginInfo.strYybinfo, "" + getInstanceid(),
                        transLoginInfo.strAnnouncement, sessionKey, transLoginInfo.strPluginVersion,
                        null);
                break;
            default:
                buffer = buildRequestBuffer(transLoginInfo.strAccount, transLoginInfo.strPwdJY,
                        transLoginInfo.strPwdTX, transLoginInfo.strYyb,
                        transLoginInfo.strAccountType, transLoginInfo.strDynamicToken,
                        transLoginInfo.strYybinfo, "" + getInstanceid(),
                        transLoginInfo.strAnnouncement, sessionKey, transLoginInfo.strPluginVersion,
                        null);
                break;
        }

        Log.i("ykfx_", "WeiTuoBindingClient request");
        // The function id follows the same type: 6 sends 2651, 2 sends 2649, and any other value
        // sends 2647.
        int functionid = 2647;
        if (mAccountNatureType == 2) {
            functionid = 2649;
        } else if (mAccountNatureType == 6) {
            functionid = 2651;
        }
        MiddlewareProxy.request(functionid, 1864, 0x10000, buffer, 0, buffer.length, false, false,
                true);
        // 开始计时
        startTimerTask();
    }
    
    /**
     * 开始计时
     */
    private synchronized void startTimerTask(){
        // Created lazily because clearTimerResource cancels and drops the Timer after every
        // outcome, and a cancelled java.util.Timer cannot schedule again.
        if (mWtlgTimer == null) {
            mWtlgTimer = new Timer("timer_WeituoLogin");
        }
        // A task still pending from an earlier binding is cancelled so only one timeout can be
        // live.
        if (mWtlgTimerTask != null) {
            stopWtlTimerTask();
        }
        
        mWtlgTimerTask = new TimerTask() {
            @Override
            public void run() {
                //发送定时器后超过20秒则按绑定失败处理
                synchronized (WeituoBindingClient.this) {
                    // Identity check under the lock: a task that was stopped or replaced after it
                    // began running does nothing.
                    if (mWtlgTimerTask == this) {
                        bindingFailed(null);
                    }
                }
            }
        };
        // One-shot schedule, firing once after TIME_OUT_VALUE, 20000 ms.
        mWtlgTimer.schedule(mWtlgTimerTask, TIME_OUT_VALUE);
    }
    

    /**
     * 取消当前的计时器（时间超过20s）
     */
    protected void stopWtlTimerTask() {
        // Not synchronized itself; every caller in this class already holds the instance lock.
        if (mWtlgTimerTask != null) {
            mWtlgTimerTask.cancel();
            mWtlgTimerTask = null;
        }
    }

    /**
     * 释放计时资源
     */
    protected void clearTimerResource(){
        // cancel discards scheduled tasks and ends the timer thread; nulling the field makes the
        // next startTimerTask build a new Timer.
        if (mWtlgTimer != null) {
            mWtlgTimer.cancel();
            mWtlgTimer.purge();
            mWtlgTimer = null;
        }
    }
    
    /**
     * 得到服务队列的id
     * 
     * @return
     */
    private int getInstanceid() {
        // The id is packed into the buffer as a decimal string; on QueueFullException the string
        // "-1" is sent instead.
        int instanceId = -1;
        try {
            instanceId = QueueManagement.getId(this);
        }
        catch (QueueFullException e) {
            Log.printStackTrace(e);
        }
        return instanceId;
    }

    /**
     * 得到绑定失败的回调
     * 
     * @param arg0
     */
    private void bindingFailed(StuffBaseStruct arg0) {
        //保证失败的时候计时取消
        stopWtlTimerTask();
        clearTimerResource();
        // No callback when the login info or its account is missing, as happens after clearInfo.
        if (mTransLoginInfo != null && mTransLoginInfo.strAccount != null) {
            // Ids fall back to empty strings when the YYB info is null; arg0 is null when the
            // timeout fired.
            String wtId = mWeituoYYBInfo != null ? mWeituoYYBInfo.wtid : "";
            String qsId = mWeituoYYBInfo != null ? mWeituoYYBInfo.qsid : "";
            WeiTuoBindingManager.getInstance().weituoBindingFaild(arg0, wtId, qsId,
                    mTransLoginInfo, mWeituoBindingStateListener);
        }
    }

    /**
     * 得到绑定成功的回调
     * @param arg0
     * @return
     */
    private boolean bindingSuccess(StuffBaseStruct arg0) {
        stopWtlTimerTask();
        clearTimerResource();
        // Success always passes empty ids; the true return value is not read by receive.
        WeiTuoBindingManager.getInstance().weituoBindingSuccess(arg0, "", "", mTransLoginInfo,
                mAccountNatureType, mWeituoBindingStateListener);
        return true;
    }

    /**
     * 清除缓存数据
     */
    public void clearInfo() {
        // After this, a late reply parses to null and its failure callback is skipped; the
        // listener and ids are kept.
        mTransLoginInfo = null;
        mWeituoYYBInfo = null;
        QueueManagement.remove(this);
    }

    /**
     * 创建请求维拓绑定的Buffer
     * 
     * @param account 账号
     * @param tradePassword 交易密码
     * @param communicationPwd 通讯密码
     * @param tradeAccount 营业部
     * @param accountType 账号类型
     * @param dynamicToken 动态口令
     * @param yybInfo 打包的营业部信息
     * @param functionId 实例id
     * @param announcement 声明
     * @param sessionKey 会话key
     * @param pluginVersion 插件版本
     * @return
     */
    public byte[] buildRequestBuffer(String account, String tradePassword,
            String communicationPwd, String tradeAccount, String accountType, String dynamicToken,
            String yybInfo, String functionId, String announcement,
            String sessionKey, String pluginVersion, String titleName) {

        // Each field after the count is one tag byte, a 2-byte length and the bytes; for example,
        // account "12345" becomes tag 2, length 0x0005, then 5 bytes.
        byte[] mp = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(bos);

        boolean isNeedHardWareId = false;
        String mHardwareId = MiddlewareProxy.getHdInfo();
        int ActualParamCount = 0;
        // Hardware info lowers the declared count from 14 to 13 when absent; field 9 is still
        // written, with length zero.
        if (mHardwareId != null && mHardwareId.length() != 0) {
            isNeedHardWareId = true;
            ActualParamCount = WeituoBindingClient.ACTUAL_PARAM_COUNT;
        }
        else {
            isNeedHardWareId = false;
            ActualParamCount = WeituoBindingClient.ACTUAL_PARAM_COUNT - 1;
        }

        // announcement, sessionKey and functionId must be non-null: a null throws, the catch
        // swallows it, and null is returned.
        try {
            // 参数个数
            dos.writeByte(ActualParamCount);
            // 参数1-打包字段个数
            dos.writeByte(2);
            dos.writeByte(0);
            writeOutputStreamShortByte(dos, tradeAccount);
            // 参数2,3-打包的字段内容
            dos.writeByte(1);
            writeOutputStreamShortByte(dos, accountType);
            // /////2.账号,3.交易密码,4.通讯密码,5.动态密码,6.打包的字段内容////
            dos.writeByte(2);
            writeOutputStreamShortByte(dos, account);
            dos.writeByte(3);
            writeOutputStreamShortByte(dos, tradePassword);
            dos.writeByte(4);
            writeOutputStreamShortByte(dos, communicationPwd);
            dos.write(5);
            writeOutputStreamShortByte(dos, dynamicToken);
            dos.write(6);// 6:打包后的yybinfo
            writeOutputStreamShortByte(dos, yybInfo);
            dos.write(7);// 7:instanceid
            // This prefix is the character count, which equals the bytes written only for
            // single-byte text; an instance id of 37 gives "37" with length 2.
            dos.writeShort(functionId.length());
            dos.write(functionId.getBytes());
            // /增加声明
            dos.write(8);
            dos.writeShort(announcement.getBytes().length);
            dos.write(announcement.getBytes());
            // /硬件信息
            dos.write(9);
            if (isNeedHardWareId) {
                dos.writeShort(mHardwareId.length());
                dos.write(mHardwareId.getBytes());
            }
            else {
                dos.writeShort(0);
            }
            // SessionKey
            dos.write(10);
            dos.writeShort(sessionKey.length());
            dos.write(sessionKey.getBytes());
            // 11:空值
            dos.write(11);
            dos.writeShort(0);
            // 存放个性化的简单联机请求
            dos.write(12);
            // A null title is written as zero length, the same as for field 11.
            if (titleName == null) {
                dos.writeShort(0);
            }
            else {
                dos.writeShort(titleName.length());
                dos.write(titleName.getBytes());
            }
            // /插件版本
            dos.write(13);
            writeOutputStreamShortByte(dos, pluginVersion);

            // The bytes are taken only after the last field, so any exception leaves the result
            // null.
            mp = bos.toByteArray();
        }
        catch (Exception e) {

        }
        finally {
            // Closing happens in finally so the stream is released on both paths.
            try {
                dos.close();
            }
            catch (IOException e) {
            }
        }
        return mp;
    }

    /**
     * 创建请求维拓两融绑定的Buffer
     * 
     * @param account 账号
     * @param tradePassword 交易密码
     * @param communicationPwd 通讯密码
     * @param tradeAccount 营业部
     * @param accountType 账号类型
     * @param dynamicToken 动态口令
     * @param yybInfo 打包的营业部信息
     * @param functionId 实例id
     * @param sessionKey 会话key
     * @param rzrqUserId 融资融券账号
     * @param rzrqPwd 融资融券密码
     * @param handlerObj 第8个字段
     * @param title 第9个字段
     * @param pluginVersion 插件版本
     * @param bzid 个性化的简单联机请求
     * @return
     */
    public byte[] buildRzrqBindingRequestBuffer(String account, String tradePassword,
            String communicationPwd, String tradeAccount, String accountType, String dynamicToken,
            String yybInfo, String functionId, String sessionKey, String rzrqUserId,
            String rzrqPwd, String handlerObj, String title, String pluginVersion, String bzid) {
        // Same tag, length and bytes layout as buildRequestBuffer, but the credit credentials take
        // tags 6 and 7 and push the later fields up, so instance id is 11 and plugin version is
        // 16.
        byte[] mp = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HXDataOutputStream dos = new HXDataOutputStream(bos);

        boolean isNeedHardWareId = false;
        String mHardwareId = MiddlewareProxy.getHdInfo();
        int ActualParamCount = 0;
        // Tags 0 to 16 make 17 fields; without hardware info the declared count is 16 while tag 12
        // is still written with length zero.
        if (mHardwareId != null && mHardwareId.length() != 0) {
            isNeedHardWareId = true;
            ActualParamCount = WeituoBindingClient.ACTUAL_RZRQ_BIND_PARAM_COUNT;
        }
        else {
            isNeedHardWareId = false;
            ActualParamCount = WeituoBindingClient.ACTUAL_RZRQ_BIND_PARAM_COUNT - 1;
        }

        // sessionKey and functionId must be non-null; a thrown exception is swallowed and null is
        // returned.
        try {
            // 参数个数
            dos.writeByte(ActualParamCount);
            // 参数1-打包字段个数
            dos.writeByte(2);
            dos.writeByte(0);
            writeOutputStreamShortByte(dos, tradeAccount);
            // 参数2,3-打包的字段内容
            dos.writeByte(1);
            writeOutputStreamShortByte(dos, accountType);
            // /////2.账号,3.交易密码,4.通讯密码,5.动态密码////
            dos.writeByte(2);
            writeOutputStreamShortByte(dos, account);
            dos.writeByte(3);
            writeOutputStreamShortByte(dos, tradePassword);
            dos.writeByte(4);
            writeOutputStreamShortByte(dos, communicationPwd);
            dos.write(5);
            writeOutputStreamShortByte(dos, dynamicToken);
            dos.write(6);// 6:rzrqUserId:两融交易的用户名
            writeOutputStreamShortByte(dos, rzrqUserId);
            dos.write(7);// 7:rzrqPwd:两融交易的密码
            writeOutputStreamShortByte(dos, rzrqPwd);
            dos.write(8);
            writeOutputStreamShortByte(dos, handlerObj);
            dos.write(9);
            writeOutputStreamShortByte(dos, title);
            dos.write(10);// 10:打包后的yybinfo
            writeOutputStreamShortByte(dos, yybInfo);
            dos.write(11);// 11:instanceid
            dos.writeShort(functionId.length());
            dos.write(functionId.getBytes());
            // /硬件信息
            dos.write(12);
            if (isNeedHardWareId) {
                dos.writeShort(mHardwareId.length());
                dos.write(mHardwareId.getBytes());
            }
            else {
                dos.writeShort(0);
            }
            // SessionKey
            dos.write(13);
            dos.writeShort(sessionKey.length());
            dos.write(sessionKey.getBytes());
            // 14:空值
            dos.write(14);
            dos.writeShort(0);
            // 存放个性化的简单联机请求
            dos.write(15);
            // A null bzid is written as zero length.
            if (bzid == null) {
                dos.writeShort(0);
            }
            else {
                dos.writeShort(bzid.length());
                dos.write(bzid.getBytes());
            }
            // 插件版本
            dos.write(16);
            writeOutputStreamShortByte(dos, pluginVersion);
            mp = bos.toByteArray();

        }
        catch (Exception e) {

        }
        finally {
            try {
                dos.close();
            }
            catch (IOException e) {
            }
        }
        return mp;
    }

    /**
     * 写入String类型的byte
     * 
     * @param os
     * @param str
     */
    private void writeOutputStreamShortByte(HXDataOutputStream os, String str) {
        // Null and empty strings both encode as length zero, so the receiver cannot tell them
        // apart; the prefix is the byte count in the platform charset.
        try {
            if (str != null) {
                byte[] bytes = str.getBytes();
                os.writeShort(bytes.length);
                os.write(bytes);
            }
            else {
                os.writeShort(0);
            }
        }
        catch (IOException e) {
            // An IOException is only logged, so the caller keeps writing to the stream.
            Log.printStackTrace(e);
        }
    }
}
