/*
 * Sends an account-binding request to the middleware and turns the answer into a stored binding.
 * sendBindingRequest keeps the request state in fields, builds a field-tagged binary packet (the
 * extended layout for binding type 6), sends it and arms a 20-second timeout. receive treats a
 * text struct as failure; it parses a resource struct as JSON into a BindingWTInfo, saves it for
 * the current user and reports through WeituoBindingManager. receive and the timeout task both run
 * under this object's lock, and a timeout that receive has already cancelled stays silent.
 */
package unnamed;

import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.data.HXDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

// ykfx request
public class WeiTuoBindingClient implements NetWorkClinet {
    /**
     * timer and timerTask are shared with BindingTimeoutTask, which counts itself as live only
     * while it is the object held in timerTask.
     */
    protected Timer timer;
    protected TimerTask timerTask;
    private WeituoYYBInfo account = null;
    /**
     * bindingType chooses the packet layout and the service id, and is carried into the saved
     * binding and the success callback.
     */
    private int bindingType = 1;
    private TransLoginInfo requestInfo;
    private WeituoBindingManager.BindingCallback callback;

    private String accountName = null;
    private String accountKey = null;

    @Override
    public synchronized void receive(StuffBaseStruct dataMessage) {
        // Cancelling first sets timerTask to null, so a timeout task waiting on this lock finds
        // itself stale and does not report a second failure.
        cancelTimeout();
        stopTimer();
        // Struct types other than text or resource only stop the timer; no callback is made for
        // them.
        if (dataMessage instanceof StuffTextStruct) {
            LogUtils.logInfo("ykfx_", "WeiTuoBindingClient receive fial");
            notifyFailure(dataMessage);
        } else if (dataMessage instanceof StuffResourceStruct) {
            StuffResourceStruct binaryResponse = (StuffResourceStruct) dataMessage;
            byte[] jsonBytes = binaryResponse.getBuffer();
            // Decoded with the platform default charset.
            String jsonText = new String(jsonBytes);
            try {
                JSONObject jsonObject = new JSONObject(jsonText);
                LogUtils.logInfo("ykfx_", "WeiTuoBindingClient success");
                BindingWTInfo bindingWTInfo = parseBindingInfo(jsonObject);
                // parseBindingInfo returns null once release has cleared requestInfo, which leads
                // to the failure path below.
                if (bindingWTInfo != null) {
                    // Saved under the current middleware user id before the success callback runs.
                    BindingAccountManager.getInstance().saveBinding(MiddlewareProxy.getUserId(), bindingWTInfo);
                    notifySuccess(binaryResponse);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //parse导致出现Exception，按请求失败处理
            LogUtils.logInfo("ykfx_", "WeiTuoBindingClient success parse fail");
            notifyFailure(dataMessage);
        }
    }

    private BindingWTInfo parseBindingInfo(JSONObject json) {
        if (json != null && requestInfo != null) {
            // optString gives an empty string for a missing key, so a reply without wt_token or
            // time still yields a binding, with empty values.
            String wtToken = json.optString("wt_token");
            String time = json.optString("time");
            // hxToken is the account BindingAccountManager holds when the reply is parsed, not
            // when the request was sent.
            String hxToken = BindingAccountManager.getInstance().getCurrentAccount();
            BindingWTInfo info = new BindingWTInfo(this.accountName, requestInfo.strAccount, wtToken, hxToken, time, bindingType, this.accountKey, requestInfo.strAccountType);
            return info;
        }

        return null;
    }

    /**
     * Nothing is sent here; the binding request goes out only through sendBindingRequest.
     */
    @Override
    public void request() {

    }

    public void sendBindingRequest(TransLoginInfo requestInfo, WeituoYYBInfo account, int bindingType, String version, String account_name, String account_key, WeituoBindingManager.BindingCallback callback) {
        LogUtils.logInfo("ykfx_", "WeituoBindingClient bindingWeiTuo request");
        this.account = account;
        this.bindingType = bindingType;
        this.requestInfo = requestInfo;
        this.accountName = account_name;
        this.accountKey = account_key;
        this.callback = callback;

        byte[] pack;

        // Arguments bind by position, not by the builders' parameter names. In both layouts the
        // allocated queue id fills the chlId slot, and version fills verifyCode (extended) or
        // hxToken (standard). That last field has no null check, so version must be non-null or
        // the builder returns null.
        if (bindingType == 6) {
            pack = buildExtendedBindingPacket(requestInfo.strAccount, requestInfo.strPwdJY, requestInfo.strPwdTX,
                    requestInfo.strYyb, requestInfo.strAccountType, requestInfo.strDynamicToken, requestInfo.strYybinfo,
                    "" + allocateQueueId(), version, requestInfo.codeId, requestInfo.userId, null, null);
        } else {
            pack = buildBindingPacket(requestInfo.strAccount, requestInfo.strPwdJY, requestInfo.strPwdTX,
                    requestInfo.strYyb, requestInfo.strAccountType, requestInfo.strDynamicToken, requestInfo.strYybinfo,
                    "" + allocateQueueId(), requestInfo.strMoniId, version);
        }
        LogUtils.logInfo("ykfx_", "WeiTuoBindingClient request");
        // Example: type 2 sends to 2649, type 6 to 2651, and type 1 or any other value to 2647.
        int CBASID = bindingType == 2 ? 2649 :
                (bindingType == 6 ? 2651 : 2647);
        MiddlewareProxy.request(CBASID, 0x0748, 0x10000, pack, 0, pack.length, false, false, true);

        // Arms a 20000 ms BindingTimeoutTask once the packet is queued.
        startTimeout();
    }

    private synchronized void startTimeout() {
        // A fresh Timer is created after each stopTimer, since a cancelled Timer cannot schedule
        // again.
        if (timer == null) {
            timer = new Timer("timer_WeituoLogin");
        }
        // Any earlier task is cancelled, so only the newest one can be current.
        if (timerTask != null) {
            cancelTimeout();
        }
        timerTask = new BindingTimeoutTask(WeiTuoBindingClient.this);
        timer.schedule(timerTask, 20000);
    }

    protected void cancelTimeout() {
        if (timerTask != null) {
            // Setting timerTask to null is what makes a task already running skip notifyFailure,
            // since that task compares itself with timerTask.
            timerTask.cancel();
            timerTask = null;
        }
    }

    protected void stopTimer() {
        if (timer != null) {
            // cancel ends the timer thread and discards its scheduled tasks; purge then drops the
            // cancelled ones from the queue.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private int allocateQueueId() {
        int queueId = -1;
        try {
            // On a full queue the id stays -1 and is sent as the string "-1".
            queueId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException exception) {
            exception.printStackTrace();
        }

        return queueId;
    }

    /**
     * Called from receive with the reply, or from BindingTimeoutTask with null for a timeout.
     */
    void notifyFailure(StuffBaseStruct response) {
        cancelTimeout();
        stopTimer();

        // After release, or when the request has no account string, no callback is made.
        if (requestInfo == null || requestInfo.strAccount == null)
            return;

        // Without an account, both ids are passed as empty strings.
        String stuflob = account != null ? account.wtid : "";
        String stockcode = account != null ? account.qsid : "";
        WeituoBindingManager.getInstance().notifyFailure(response, stuflob, stockcode, requestInfo, callback);
    }

    /**
     * Always returns true; the success path passes empty ids.
     */
    private boolean notifySuccess(StuffBaseStruct response) {
        cancelTimeout();
        stopTimer();
        WeituoBindingManager.getInstance().notifySuccess(response, "", "", requestInfo, bindingType, callback);
        return true;
    }

    /**
     * Clears the state that parseBindingInfo and notifyFailure need, so a reply arriving
     * afterwards produces no saved binding and no callback.
     */
    public void release() {
        requestInfo = null;
        account = null;
        InstanceIdManager.releaseInstanceId(this);
    }

    /**
     * Layout: a field-count byte, a byte 2, then tagged fields. Each field is a one-byte id, a
     * two-byte length and the string bytes. Ids run 0 to 8, optional hdInfo takes 9, and hxToken
     * comes last. Any exception makes the method return null.
     */
    public byte[] buildBindingPacket(String domain, String appId, String productId, String clientVersion, String userName, String enpassword, String accontName
            , String chlId, String verifyCode, String hxToken) {
        byte[] pack = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        HXDataOutputStream dataWriter = new HXDataOutputStream(byteArrayOutputStream);
        String hdInfo = MiddlewareProxy.getHdInfo();


        try {
            // Example: ten fields are ids 0 to 8 plus hxToken; a non-empty hdInfo adds one, giving
            // 11.
            int fields = 10;
            boolean hasHdinfo = false;
            if (hdInfo != null && hdInfo.length() != 0) {
                fields++;
                hasHdinfo = true;
            }

            dataWriter.writeByte(fields);

            // This byte 2 is written before field 0 and is not counted in fields.
            dataWriter.writeByte(2);
            dataWriter.writeByte(0);

            if (clientVersion != null) {
                // Length prefixes count chars, not encoded bytes, except for accontName below,
                // which writes its byte length.
                dataWriter.writeShort(clientVersion.length());
                dataWriter.write(clientVersion.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(1);
            if (userName != null) {
                dataWriter.writeShort(userName.length());
                dataWriter.write(userName.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(2);
            if (domain != null) {
                dataWriter.writeShort(domain.length());
                dataWriter.write(domain.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(3);
            if (appId != null) {
                dataWriter.writeShort(appId.length());
                dataWriter.write(appId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(4);
            if (productId != null) {
                dataWriter.writeShort(productId.length());
                dataWriter.write(productId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            // write(int) emits the low byte, the same as writeByte.
            dataWriter.write(5);
            if (enpassword != null) {
                dataWriter.writeShort(enpassword.length());
                dataWriter.write(enpassword.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(6);
            if (accontName != null) {
                byte[] accontNameBytes = accontName.getBytes();
                dataWriter.writeShort(accontNameBytes.length);
                dataWriter.write(accontNameBytes);
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(7);
            // chlId has no null check; a null here ends in the catch and a null result.
            dataWriter.writeShort(chlId.length());
            dataWriter.write(chlId.getBytes());

            int nextField = 8;

            dataWriter.write(8);
            if (verifyCode != null) {
                dataWriter.writeShort(verifyCode.length());
                dataWriter.write(verifyCode.getBytes());
            } else {
                dataWriter.writeShort(0);
            }
            if (hasHdinfo) {
                nextField = 9;
                dataWriter.write(9);
                dataWriter.writeShort(hdInfo.length());
                dataWriter.write(hdInfo.getBytes());
            }

            // the last field id follows the optional hdInfo field
            nextField++;
            // Example: without hdInfo, nextField goes from 8 to 9; with it, from 9 to 10, so
            // hxToken always takes the id after the last one written.
            dataWriter.write(nextField);
            dataWriter.writeShort(hxToken.length());
            dataWriter.write(hxToken.getBytes());

            // pack is set only after every write succeeds.
            pack = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {

        } finally {
            try {
                dataWriter.close();
            } catch (IOException e) {

            }
        }

        return pack;
    }

    /**
     * Same framing as buildBindingPacket, with 13 counted fields. Ids 0 to 10 carry the strings in
     * their own order and 11 is chlId. Optional hdInfo takes 12, and verifyCode takes the next id,
     * 12 or 13.
     */
    public byte[] buildExtendedBindingPacket(String domain, String appId, String productId, String clientVersion
            , String userName, String enpassword, String accontName
            , String chlId, String verifyCode, String wtToken, String stockAccount, String serialNumber
            , String hxToken) {
        byte[] pack = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        HXDataOutputStream dataWriter = new HXDataOutputStream(byteArrayOutputStream);
        String hdInfo = MiddlewareProxy.getHdInfo();


        try {
            int fields = 13;
            boolean hasHdinfo = false;
            if (hdInfo != null && hdInfo.length() != 0) {
                fields++;
                hasHdinfo = true;
            }

            dataWriter.writeByte(fields);

            dataWriter.writeByte(2);
            dataWriter.writeByte(0);

            if (clientVersion != null) {
                dataWriter.writeShort(clientVersion.length());
                dataWriter.write(clientVersion.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(1);
            if (userName != null) {
                dataWriter.writeShort(userName.length());
                dataWriter.write(userName.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(2);
            if (domain != null) {
                dataWriter.writeShort(domain.length());
                dataWriter.write(domain.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(3);
            if (appId != null) {
                dataWriter.writeShort(appId.length());
                dataWriter.write(appId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.writeByte(4);
            if (productId != null) {
                dataWriter.writeShort(productId.length());
                dataWriter.write(productId.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(5);
            if (enpassword != null) {
                dataWriter.writeShort(enpassword.length());
                dataWriter.write(enpassword.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(6);
            // A null string here writes a zero length and no bytes, which is how the null
            // serialNumber and hxToken from sendBindingRequest are sent.
            if (wtToken != null) {
                dataWriter.writeShort(wtToken.length());
                dataWriter.write(wtToken.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(7);
            if (stockAccount != null) {
                dataWriter.writeShort(stockAccount.length());
                dataWriter.write(stockAccount.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(8);
            if (serialNumber != null) {
                dataWriter.writeShort(serialNumber.length());
                dataWriter.write(serialNumber.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(9);
            if (hxToken != null) {
                dataWriter.writeShort(hxToken.length());
                dataWriter.write(hxToken.getBytes());
            } else {
                dataWriter.writeShort(0);
            }

            dataWriter.write(10);
            if (accontName != null) {
                byte[] accontNameBytes = accontName.getBytes();
                dataWriter.writeShort(accontNameBytes.length);
                dataWriter.write(accontNameBytes);
            } else {
                dataWriter.writeShort(0);
            }

            int nextField = 11;
            dataWriter.write(11);
            dataWriter.writeShort(chlId.length());
            dataWriter.write(chlId.getBytes());
            if (hasHdinfo) {
                nextField = 12;
                dataWriter.write(12);
                dataWriter.writeShort(hdInfo.length());
                dataWriter.write(hdInfo.getBytes());
            }

            // the last field id follows the optional hdInfo field
            nextField++;
            dataWriter.write(nextField);
            // verifyCode, like chlId above, has no null check; either one null makes the method
            // return null.
            dataWriter.writeShort(verifyCode.length());
            dataWriter.write(verifyCode.getBytes());

            pack = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {

        } finally {
            try {
                dataWriter.close();
            } catch (IOException e) {

            }
        }

        return pack;
    }
}
