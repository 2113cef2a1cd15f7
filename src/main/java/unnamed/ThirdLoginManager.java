/*
 * Stores and restores the last third-party login's LoginInfo as JSON in a file named
 * "third_userinfo.dat". Saving turns the fields into JSON bytes and writes them through
 * CryptoUtils. Loading reads that file first; if it is absent, it falls back to an SdcardStorage
 * copy, moves that copy into the CryptoUtils file and deletes it. Deleting removes both the
 * app-private file and the SdcardStorage copy. One shared instance is created lazily and uses the
 * application context.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录LoginInfo管理类
 *
 */
public class ThirdLoginManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ThirdLoginManager instance;

    private Context context = null;

    private SdcardStorage cache = null;

    public static ThirdLoginManager getInstance() {
        if (instance == null) {
            instance = new ThirdLoginManager();
        }
        return instance;
    }

    /**
     * Uses the application object as its context, so the manager does not hold on to any activity.
     */
    public ThirdLoginManager() {
        context = HexinApplication.getInstance();
        cache = new SdcardStorage(context);
    }

    /**
     * 获得上次第三方登录用户信息
     */
    public LoginInfo getLastThirdUserInfo() {
        LogUtils.logInfo("AM_LOGIN",
                "ThirdLoginOperationManager getLastThirdUserInfo");
        // The result is null when neither store has the file or when parsing fails.
        byte[] thirdUserInfo = loadLastThirdUserInfo();
        if (thirdUserInfo != null) {
            return parseCachedUserInfo(thirdUserInfo);
        }
        return null;
    }

    private byte[] loadLastThirdUserInfo() {
        LogUtils.logInfo("AM_LOGIN",
                "ThirdLoginOperationManager loadLastThirdUserInfo");
        // A successful fallback read copies the SdcardStorage bytes into the CryptoUtils file and
        // deletes the SdcardStorage copy, so later loads are served by the first read.
        byte[] cacheByte = CryptoUtils.readFile(context, "third_userinfo.dat");
        if (cacheByte == null) {
            cacheByte = cache.read("third_userinfo.dat");
            if (cacheByte != null) {
                CryptoUtils.writeFile(context, cacheByte, "third_userinfo.dat");
                SdcardStorage.deleteFile("third_userinfo.dat");
            }
        }
        return cacheByte;
    }

    private LoginInfo parseCachedUserInfo(byte[] bytes) {
        LogUtils.logInfo("AM_LOGIN",
                "ThirdLoginOperationManager parseCacheThirdUserInfo");
        if (bytes != null) {
            try {
                LoginInfo loginInfo = new LoginInfo();
                // The bytes are decoded as UTF-8. getString, getLong and getInt throw when a key
                // is missing, so any absent required key makes the whole parse return null.
                // gender, location, thsusername and weixinunionid fall back to empty strings
                // through optString.
                JSONObject object = new JSONObject(new String(bytes, "utf-8"));
                loginInfo.accessToken = object.getString("token");
                loginInfo.expiresTime = object.getLong("expiresIn");
                loginInfo.nickName = object.getString("username");
                loginInfo.userId = object.getString("thirdopenid");
                loginInfo.avatarUrl = object.getString("profileUrl");
                loginInfo.gender = object.optString("gender");
                loginInfo.location = object.optString("location");
                loginInfo.loginType = object.getInt("type");
                loginInfo.bindUserName = object.optString("thsusername");
                loginInfo.unionId = object.optString("weixinunionid");
                return loginInfo;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // This catch-all also turns any other runtime failure into a null result.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null info or a failed JSON build writes nothing and leaves any earlier file in place.
     */
    public void saveThirdUserInfo(LoginInfo thirdUserInfo) {
        LogUtils.logInfo("AM_LOGIN",
                "ThirdLoginOperationManager saveThirdUserInfo");
        if (thirdUserInfo != null) {
            byte[] bytes = buildThirdUserBytes(thirdUserInfo);
            if (bytes != null) {
                CryptoUtils.writeFile(context, bytes, "third_userinfo.dat");
            }
        }
    }

    /**
     * Clears both stores, so a following getLastThirdUserInfo finds nothing in either one.
     */
    public void deleteThirdUserInfo() {
        LogUtils.logInfo("AM_LOGIN",
                "ThirdLoginOperationManager deleteThirdUserInfo");
        deleteCacheFile();
        SdcardStorage.deleteFile("third_userinfo.dat");
    }

    /**
     * Looks the file up by name in the application's private files directory and deletes it only
     * if it exists.
     */
    private void deleteCacheFile() {
        File cacheFile = HexinApplication.getInstance().getFileStreamPath(
                "third_userinfo.dat");
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }

    private byte[] buildThirdUserBytes(LoginInfo loginInfo) {
        if (loginInfo != null) {
            try {
                JSONObject object = new JSONObject();
                // These keys must match the ones read in parseCachedUserInfo. JSONObject.put with
                // a null value leaves the key out, so a null accessToken makes the later
                // getString("token") throw and the load return null.
                object.put("token", loginInfo.accessToken);
                object.put("expiresIn", loginInfo.expiresTime);
                object.put("username", loginInfo.nickName);
                object.put("thirdopenid", loginInfo.userId);
                object.put("profileUrl", loginInfo.avatarUrl);
                object.put("gender", loginInfo.gender);
                object.put("location", loginInfo.location);
                object.put("type", loginInfo.loginType);
                object.put("thsusername", loginInfo.bindUserName);
                object.put("weixinunionid", loginInfo.unionId);
                LogUtils
                        .logInfo("AM_LOGIN",
                                "ThirdLoginOperationManager buildThirdUserBytes");
                // Encoded with the platform default charset, which is UTF-8 on Android, matching
                // the decode in parseCachedUserInfo.
                return object.toString().getBytes();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
