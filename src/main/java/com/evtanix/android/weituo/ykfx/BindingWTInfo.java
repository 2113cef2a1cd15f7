/*
 * Holds one broker login binding: its identity fields, a password kept both as an MD5 digest and
 * as a copy encrypted with a key built from a device id, and a numeric status. A password enters
 * through the second constructor or encryptPassword, which set mediumPwdId and encryptedPwd
 * together. verifyPassword checks a device id by decrypting that copy and comparing digests, while
 * decryptPassword gets its key from a value BindingAccountManager stores for the device id. toJson
 * and fromJson round-trip every field except faceLoginClosed.
 */
package com.evtanix.android.weituo.ykfx;

import android.text.TextUtils;

import com.evtanix.util.HexinUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindingAccountManager;
import com.evtanix.util.Base64;

/**
 * 保存账户和绑定信息
 */
public class BindingWTInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String account; // 登录名
    public int accountType; // 账户类型
    public String qsid;
    public int accountNatureType; // 登录类型
    public String wtid;
    public String lastBindingTime; // 绑定时间

    public boolean binding;

    public String mediumPwdId; // 密码md5值
    public byte[] encryptedPwd; // 加密过的密码
    /**
     * Starts at 1, so a new binding is neither active (isActive needs 2) nor marked as changed by
     * a password change (3).
     */
    public int status = 1;

    /**
     * Sets identity only: the password fields stay null, so verifyPassword returns false and
     * decryptPassword returns "" until encryptPassword runs.
     */
    public BindingWTInfo(String qsid, String account, int accountNatureType,
            String wtid, int accounttype) {
        this.qsid = qsid;
        this.account = account;
        this.accountNatureType = accountNatureType;
        this.accountType = accounttype;
        this.wtid = wtid;
    }

    public BindingWTInfo(String qsid, String account, String userPwd,
            String deviceID, String lastBindingTime, int accountNatureType,
            String wtid, String accounttype) {
        this.qsid = qsid;
        this.account = account;
        this.lastBindingTime = lastBindingTime;
        this.accountNatureType = accountNatureType;
        // accountType is set only when the string parses as an integer; for input such as "abc" it
        // keeps the int default 0.
        if (HexinUtils.isInteger(accounttype)) {
            this.accountType = Integer.valueOf(accounttype);
        }
        this.wtid = wtid;
        // The encryption key comes from the device id, so verifyPassword must later be given the
        // same id to succeed.
        String deviceKey = BindingAccountManager.buildDeviceKey(deviceID);
        encryptPassword(userPwd, deviceKey);
    }

    /**
     * Decrypts with the key built from the device id and checks the MD5 of the result against the
     * stored digest; a wrong device id gives different plaintext, so the digests differ and it
     * returns false.
     */
    public boolean verifyPassword(String deviceId) {
        boolean decryptionSuccess = false;
        String deviceKey = BindingAccountManager.buildDeviceKey(deviceId);
        if (encryptedPwd != null && encryptedPwd.length > 0
                && !TextUtils.isEmpty(mediumPwdId)) {
            // The decipher routine gets a copy, so nothing it does to its input reaches
            // encryptedPwd.
            byte[] dest = new byte[encryptedPwd.length];
            System.arraycopy(encryptedPwd, 0, dest, 0, encryptedPwd.length);
            String decodePwd = HexinUtils.getRunDecipheringString(dest,
                    deviceKey.getBytes());
            String md5 = BindingAccountManager.md5(decodePwd);
            decryptionSuccess = TextUtils.equals(md5, mediumPwdId);
        }
        return decryptionSuccess;
    }

    /**
     * Unlike verifyPassword, the key is built from BindingAccountManager.getValue(deviceid, 2)
     * rather than from the id itself; it returns "" when that lookup is empty or no encrypted
     * password is stored.
     */
    public String decryptPassword(String deviceid) {
        String pwd = "";
        String key = "";
        key = BindingAccountManager.getInstance().getValue(deviceid, 2);
        if (encryptedPwd != null && encryptedPwd.length > 0
                && !TextUtils.isEmpty(key)) {
            byte[] dest = new byte[encryptedPwd.length];
            System.arraycopy(encryptedPwd, 0, dest, 0, encryptedPwd.length);
            String deviceKey = BindingAccountManager.buildDeviceKey(key);

            pwd = HexinUtils.getRunDecipheringString(dest, deviceKey.getBytes());
        }
        return pwd;
    }

    /**
     * A null argument returns early and keeps the previous digest and ciphertext; otherwise both
     * come from the same plaintext, which is what lets verifyPassword check one against the other.
     */
    public void encryptPassword(String userPwd, String deviceKey) {
        if (deviceKey == null || userPwd == null) {
            return;
        }

        mediumPwdId = BindingAccountManager.md5(userPwd);
        encryptedPwd = HexinUtils.getRunEncryptString(userPwd,
                deviceKey.getBytes());
    }

    /**
     * Compares broker id, login name and login nature only, ignoring accountType, so it is looser
     * than isSameWTAccount; a null argument gives false.
     */
    public boolean isSameAccount(BindingWTInfo oldBindingWTInfo) {
        if (oldBindingWTInfo != null) {
            if (TextUtils.equals(oldBindingWTInfo.qsid, qsid)
                    && TextUtils.equals(oldBindingWTInfo.account, account)
                    && oldBindingWTInfo.accountNatureType == accountNatureType)
                return true;
        }
        return false;
    }

    /**
     * Requires all four values to match, including accountType.
     */
    public boolean isSameWTAccount(String qsid, String account, int accountType, int accountNatureType) {
        return TextUtils.equals(this.qsid, qsid) && TextUtils.equals(this.account, account)
                && this.accountType == accountType && this.accountNatureType == accountNatureType;
    }

    /**
     * The keys must stay in step with fromJson; the account type is written under "accounttype" in
     * lower case. A JSONException ends the writes early and returns the object filled up to that
     * point.
     */
    public JSONObject toJson() {
        JSONObject bindingWTInfoJson = new JSONObject();
        try {
            bindingWTInfoJson.put("isBinding", binding);
            bindingWTInfoJson.put("mediumPwdId", mediumPwdId);
            bindingWTInfoJson.put("encryptedPwd",
                    Base64.encodeToString(encryptedPwd, 0));
            bindingWTInfoJson.put("qsid", qsid);
            bindingWTInfoJson.put("wtid", wtid);
            bindingWTInfoJson.put("account", account);
            bindingWTInfoJson.put("lastBindingTime", lastBindingTime);
            bindingWTInfoJson.put("accounttype", accountType);
            bindingWTInfoJson.put("accountNatureType",
                    accountNatureType);
            bindingWTInfoJson.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bindingWTInfoJson;
    }

    /**
     * Returns null for null input, and also when any identity key is missing, because the instance
     * is built only after all five are read. A key missing after that point returns a partly
     * filled instance.
     */
    public static BindingWTInfo fromJson(JSONObject bindingWTInfoJson) {
        BindingWTInfo bindingWTInfoInstance = null;
        if (bindingWTInfoJson != null) {
            try {
                String qsid = bindingWTInfoJson.getString("qsid");
                String wtid = bindingWTInfoJson.getString("wtid");
                String account = bindingWTInfoJson.getString("account");
                int accountType = bindingWTInfoJson.getInt("accounttype");
                int accountNatureType = bindingWTInfoJson
                        .getInt("accountNatureType");
                bindingWTInfoInstance = new BindingWTInfo(qsid, account,
                        accountNatureType, wtid, accountType);
                bindingWTInfoInstance.binding = bindingWTInfoJson
                        .getBoolean("isBinding");
                bindingWTInfoInstance.mediumPwdId = bindingWTInfoJson
                        .getString("mediumPwdId");
                // Decoded with the same flag toJson used to encode.
                bindingWTInfoInstance.encryptedPwd = Base64
                        .decode(bindingWTInfoJson.getString("encryptedPwd"),
                                0);
                bindingWTInfoInstance.status = bindingWTInfoJson
                        .getInt("status");
                bindingWTInfoInstance.lastBindingTime = bindingWTInfoJson
                        .getString("lastBindingTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bindingWTInfoInstance;
    }

    /**
     * Only status 2 counts as active; 1 and STATUS_CHANGE_PWD do not.
     */
    public boolean isActive() {
        return status == 2;
    }

    // status a binding gets when its password was changed elsewhere (set by TokenManager.outUpdate)
    public static final int STATUS_CHANGE_PWD = 3;

    // marks the binding as outdated by a password change
    public void setChangePwd() {
        status = STATUS_CHANGE_PWD;
    }

    // whether the binding was outdated by a password change
    public boolean isStatusChangePwd() {
        return status == STATUS_CHANGE_PWD;
    }

    // set when bind-key (face) login was closed for this binding; ZhfxLoginManager then opens the password page
    public boolean faceLoginClosed;

    // whether bind-key (face) login was closed for this binding
    public boolean isFaceLoginClosed() {
        return faceLoginClosed;
    }
}
