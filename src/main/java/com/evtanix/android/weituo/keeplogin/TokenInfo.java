/*
 * Holds one keep-login token record for a trading account, adding a live time in minutes to the
 * inherited binding fields. isAvailuable checks the record against the server time.
 * encryptPassword and decryptPassword transform the token using the device's unique ID bytes as
 * the key. toJson and parseJsonObjectToBindingWTInfo write and rebuild the record in the JSON form
 * that TokenManager saves to file.
 */
package com.evtanix.android.weituo.keeplogin;

import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.util.Base64;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInfo extends BindingWTInfo {

    /**
     * JSON key for mLiveTime, shared by toJson and the parser so both sides agree.
     */
    public static final String LIVE_TIME = "livetime";

    public static final int ONE_SECOND_MS = 1000;

    public static final int ONE_MINUTE_MS = ONE_SECOND_MS * 60;

    /**
     * Validity window in minutes, set from the keep-during flag when a token arrives or read back
     * from saved JSON.
     */
    public int mLiveTime;

    public TokenInfo(String qsid, String accountStr, int accountNatureType, String wtid, int accountTypeInt) {
        super(qsid, accountStr, accountNatureType, wtid, accountTypeInt);
    }

    public TokenInfo(String qsid, String accountStr, String bindingPwd, String managerId, String lastBindingTime,
                     int accountNatureType, String wtid, String accountType) {
        super(qsid, accountStr, bindingPwd, managerId, lastBindingTime, accountNatureType, wtid, accountType);
    }

    /**
     * Returns false when lastBindingTime cannot be parsed as a long, null included, since the
     * catch covers every exception.
     */
    public boolean isAvailuable() {
        long lastSuccLoginTime = 0;
        try {
            lastSuccLoginTime = Long.parseLong(lastBindingTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        long servicetime = WeituoDateTimeManager.getInstance().getServiceTime();
        // lastBindingTime is taken as seconds and scaled to milliseconds before it is subtracted
        // from the service time.
        long during = servicetime - lastSuccLoginTime * 1000;
        // Example: mLiveTime 30 gives a window of 30 * 60,000 = 1,800,000 ms, so a token bound 20
        // minutes before the service time passes and one bound 31 minutes before does not.
        if (during < mLiveTime * ONE_MINUTE_MS) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing without both a device ID and a password; otherwise stores an MD5 of the
     * password in mediumPwdId and the getRunEncryptString result, keyed by the device ID bytes, in
     * encryptedPwd.
     */
    @Override
    public void encryptPassword(String bindingPwd, String qsid) {
        String deviceID = ConfigManager.instance().getUniqueIDFromSystem();
        if (deviceID == null || bindingPwd == null)
            return;
        this.mediumPwdId = YKBindingAccountsManager.MD5(bindingPwd);
        this.encryptedPwd = HexinUtils.getRunEncryptString(bindingPwd, deviceID.getBytes());
    }

    /**
     * Writes every persisted field, the live time included, into one object; a JSONException is
     * logged and the partly filled object is still returned.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isBinding", binding);
            jsonObject.put("mediumPwdId", mediumPwdId);
            // The encrypted bytes are stored as a Base64 string with flag 0, the same flag the
            // parser decodes with.
            jsonObject.put("encryptedPwd", Base64.encodeToString(encryptedPwd, 0));
            jsonObject.put("qsid", qsid);
            jsonObject.put("wtid", wtid);
            jsonObject.put(LIVE_TIME, mLiveTime);
            jsonObject.put("account", account);
            jsonObject.put("lastBindingTime", lastBindingTime);
            jsonObject.put("accounttype", accountType);
            jsonObject.put("accountNatureType", accountNatureType);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return jsonObject;
    }

    /**
     * Recovers the token from encryptedPwd with the device ID bytes; with no encrypted bytes or no
     * device ID the initial empty string is returned.
     */
    @Override
    public String decryptPassword(String mediumPwdId) {
        String bindingPwd = "";
        String deviceID = ConfigManager.instance().getUniqueIDFromSystem();
        if (encryptedPwd != null && encryptedPwd.length > 0 && !TextUtils.isEmpty(deviceID)) {
            byte[] decryptByte = new byte[encryptedPwd.length];
            // A copy is passed to the deciphering call, so encryptedPwd itself is never handed to
            // it.
            System.arraycopy(encryptedPwd, 0, decryptByte, 0, encryptedPwd.length);
            bindingPwd = HexinUtils.getRunDecipheringString(decryptByte, deviceID.getBytes());
        }
        return bindingPwd;
    }

    /**
     * Rebuilds a record saved by toJson. The get calls throw on any missing or mistyped key, so
     * one absent field makes the whole result null instead of a half-filled record; a null input
     * also yields null.
     */
    public static TokenInfo parseJsonObjectToBindingWTInfo(JSONObject bindingWTJsonObj) {
        TokenInfo bindingWTInfo = null;
        if (bindingWTJsonObj != null) {
            try {
                String qsid = bindingWTJsonObj.getString("qsid");
                String wtid = bindingWTJsonObj.getString("wtid");
                String account = bindingWTJsonObj.getString("account");
                // The account type is read with getInt, so the stored value must convert to a
                // number or the parse fails.
                int accountType = bindingWTJsonObj.getInt("accounttype");
                int accountNatureType = bindingWTJsonObj.getInt("accountNatureType");
                bindingWTInfo = new TokenInfo(qsid, account, accountNatureType, wtid, accountType);
                bindingWTInfo.binding = bindingWTJsonObj.getBoolean("isBinding");
                bindingWTInfo.mediumPwdId = bindingWTJsonObj.getString("mediumPwdId");
                bindingWTInfo.encryptedPwd = Base64.decode(bindingWTJsonObj.getString("encryptedPwd"),
                        0);
                bindingWTInfo.status = bindingWTJsonObj.getInt("status");
                bindingWTInfo.lastBindingTime = bindingWTJsonObj.getString("lastBindingTime");
                bindingWTInfo.mLiveTime = bindingWTJsonObj.getInt(LIVE_TIME);
            } catch (JSONException e) {
                Log.printStackTrace(e);
                bindingWTInfo = null;
            }
        }
        return bindingWTInfo;

    }

}
