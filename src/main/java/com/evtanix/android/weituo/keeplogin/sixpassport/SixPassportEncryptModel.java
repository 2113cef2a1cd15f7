/*
 * Holds, per user id, the bind time, keep duration and online token needed to fetch the six-digit
 * password, plus a per-user status flag. save parses the JSON from the encrypt client into an
 * in-memory Entity and writes the raw JSON to a file through TokenManager. On a cache miss, the
 * getters reload that file and pass it through save again. isAvailable checks the server time
 * against bind time plus keep duration, and getToken deletes an expired reloaded entry. The single
 * instance is created eagerly, and both maps are concurrent.
 */
package com.evtanix.android.weituo.keeplogin.sixpassport;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.android.weituo.data.WeituoDateTimeManager;
import com.evtanix.android.weituo.keeplogin.TokenManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 6.修改保存类
 * 专用于6位密码，其他类不可以修改
 */
public class SixPassportEncryptModel {

    /**
     * 1.变量
     */
    public static SixPassportEncryptModel model = new SixPassportEncryptModel();
    public static final int STATUS_CLOSE = 3;
    public static final int STATUS_OPEN_NEED_SAVE = 1;
    public static final int STATUS_OPEN_HAS_SAVE = 2;
    /**
     * Also returned by getStatus when no user is logged in or no status is stored.
     */
    public static final int STATUS_DONOT_HANDLE = 0;
    /**
     * Parsed file contents keyed by user id; save fills it and delete clears one user.
     */
    private ConcurrentHashMap<String, Entity> mUserSixpwdTokenMap = new ConcurrentHashMap<>();
    /**
     * Status per user id; setStatus writes it, always for the current user.
     */
    private ConcurrentHashMap<String, Integer> mUserSixpwdStatusMap = new ConcurrentHashMap<>();
    /**
     * JSON keys read by save; a missing key stops the whole save.
     */
    public static final String ONLINE_TOKEN = "online_token";
    public static final String LAST_BIND_TIME = "time";

    public static final String LIVE_TIME = "livetime";

    /**
     * 2.保存文件，内容含
     * livetime
     * time
     * online_token
     */
    public static final String SIX_PASSPORT_FILE = "bindauthorization.bat";

    /**
     * 3.单例
     */
    private SixPassportEncryptModel() {
    }

    public static SixPassportEncryptModel getInstance() {
        return model;
    }

    /**
     * 4.对外提供接口
     */
    public void save(String userId, String context) {
        try {
            //1.解析
            JSONObject jsonObject = new JSONObject(context);
            // getString throws on a missing key, so an incomplete object is logged and neither
            // memory nor the file is updated.
            String online_token = jsonObject.getString(ONLINE_TOKEN);
            String time = jsonObject.getString(LAST_BIND_TIME);
            String livetime = jsonObject.getString(LIVE_TIME);
            //2.内存保存
            mUserSixpwdTokenMap.put(userId, new Entity(time, livetime, online_token));
            //3.文件存储
            TokenManager.saveToCurrentFile(context, SIX_PASSPORT_FILE);
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * Checks memory first. On a miss it reads the file and runs it through save, which fills the
     * cache and rewrites the file. Returns null when neither source yields an entry.
     */
    public String getBindTime(String userId) {
        Entity entity = mUserSixpwdTokenMap.get(userId);
        if (entity != null) {
            return entity.mBindtime;
        }
        String tokenFileName = TokenManager.getRealFileName(MiddlewareProxy.getUserId(),
                SIX_PASSPORT_FILE);
        Context context = HexinApplication.getHxApplication();
        File file = new File(context.getFilesDir(), tokenFileName);
        String access_token = TokenManager.readCurrentFile(SIX_PASSPORT_FILE);
        if (!TextUtils.isEmpty(access_token)) {
            // Stores under the current user's id, so the second lookup finds it only when userId
            // is that current user.
            this.save(MiddlewareProxy.getUserId(), access_token);
            entity = mUserSixpwdTokenMap.get(userId);
            if (entity != null) {
                return entity.mBindtime;
            }
        }
        return null;
    }

    public String getLiveTime(String userId) {
        Entity entity = mUserSixpwdTokenMap.get(userId);
        if (entity != null) {
            return entity.mLiveTime;
        }
        String access_token = TokenManager.readCurrentFile(SIX_PASSPORT_FILE);
        if (!TextUtils.isEmpty(access_token)) {
            this.save(MiddlewareProxy.getUserId(), access_token);
            entity = mUserSixpwdTokenMap.get(userId);
            if (entity != null) {
                return entity.mLiveTime;
            }
        }
        return null;
    }

    /**
     * Bind time is in seconds and keep duration in minutes. E.g. bind time 1000 s and keep 30:
     * bind is 1,000,000 ms, and at server time 2,000,000 ms the elapsed 1,000,000 ms is below
     * 1,800,000 ms, so the result is true. A null or non-numeric value throws
     * NumberFormatException and gives false.
     */
    public boolean isAvailable(String userId) {

        boolean result = false;
        try {
            String bindTime = getBindTime(userId);
            String liveTime = getLiveTime(userId);
            //绑定时间为秒，保留时长为分钟
            long time = Long.parseLong(bindTime);
            long minute = Long.parseLong(liveTime);
            long minutsTime = 1000 * time;
            long currentTime = WeituoDateTimeManager.getInstance().getServiceTime();
            long minutesCurrentTime = currentTime - minutsTime;
            //当前时间-绑定时间<保留值
            long kv = minute * 60000;
            if (minutesCurrentTime < kv) {
                result = true;
            }
        } catch (NumberFormatException exception) {
        }

        return result;
    }

    /**
     * Clears the cached entry and, if it exists, the file named for this user id.
     */
    public void delete(String userId) {
        mUserSixpwdTokenMap.remove(userId);
        String tokenFileName = TokenManager.getRealFileName(userId,
                SIX_PASSPORT_FILE);
        Context context = HexinApplication.getHxApplication();
        File file = new File(context.getFilesDir(), tokenFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A cached entry is returned without an expiry check. Only a token reloaded from file goes
     * through isAvailable, and an expired one is deleted, so null is returned.
     */
    public String getToken(String userId) {
        Entity entity = mUserSixpwdTokenMap.get(userId);
        if (entity != null) {
            return entity.mToken;
        }
        String access_token = TokenManager.readCurrentFile(SIX_PASSPORT_FILE);
        if (!TextUtils.isEmpty(access_token)) {
            this.save(MiddlewareProxy.getUserId(), access_token);
            entity = mUserSixpwdTokenMap.get(userId);
            if (entity != null) {
                if (isAvailable(userId)) {
                    return entity.mToken;
                } else {
                    //删除
                    delete(userId);
                }
            }
        }
        return null;
    }

    /**
     * 功能描述:设置状态
     */

    public void setStatus(int value) {
        // Does nothing when no user is logged in.
        String userId = MiddlewareProxy.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        mUserSixpwdStatusMap.put(userId, value);
    }

    public int getStatus() {

        String userId = MiddlewareProxy.getUserId();

        if (TextUtils.isEmpty(userId)) {
            return STATUS_DONOT_HANDLE;
        }

        Integer integer = mUserSixpwdStatusMap.get(userId);

        if (integer == null) {
            return STATUS_DONOT_HANDLE;
        }

        return integer;
    }

    /**
     * 5.实体类
     */
    class Entity {
        public String mBindtime;
        public String mLiveTime;
        public String mToken;

        public Entity(String bindtime, String livetime, String token) {
            mBindtime = bindtime;
            mLiveTime = livetime;
            mToken = token;
        }
    }

    /**
     * 6.常量
     */
    public static final int PASSPORT_SIZE = 6;
    /**
     * 60000, the same factor that isAvailable writes inline.
     */
    public static final int ONE_MINUTE_MS = 1000 * 60;

    public static final int ONE_SECOND_MS = 1000;


}
