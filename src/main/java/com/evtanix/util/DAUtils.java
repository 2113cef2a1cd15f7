/*
 * Sends a usage request to the endpoint in R.string.da_api once per calendar day for each key,
 * where the key is the logged-in trading account name or "app_time". doRequest keeps a JSON object
 * of last-sent yyyy-MM-dd dates in SPConfig and returns early when the stored date for the key
 * equals today. Otherwise it saves today's date and queues an HTTP GET on the shared thread pool.
 * The request carries a User-Agent built by getHexinUA from the platform, app version, theme and
 * inner version, plus qsid, an id, a mode letter and a device string. LOCK serialises the
 * read-compare-write on the stored JSON.
 */
package com.evtanix.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evtanix.android.service.DownloadUtil;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.hkustrade.login.LoginUserManager;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DAUtils {
    private static final String INNER_VERSION = "innerversion";
    // UA中的名称
    private static final String KEY_FIELD_HXAT = "hxat";
    private static final String KEY_FIELD_HXID = "hxid";
    private static final String KEY_FIELD_HXEX = "hxex";
    private static final String KEY_FIELD_QSID = "qsid";
    private static final String THEME = "hxtheme";
    private static final String UA_HEXIN = " (Royal Flush; Qs)";
    /**
     * Sent as the hxat value when isWeituo is false.
     */
    private static final String VALUE_FIELD_HXAT_HANGQING = "s";
    /**
     * Sent as the hxat value when isWeituo is true.
     */
    private static final String VALUE_FIELD_HXAT_WEITUO = "f";
    private static final String SPACE = " ";
    private static final String SLASH = "/";
    private static final String USER_AGENT = "User-Agent";
    /**
     * Appended to the input before hashing in getMD5Text, so the result differs from a plain MD5
     * of the same text.
     */
    private static final String SALT_VALUE = "_hexin";
    private static final String UNDERLINE = "_";
    /**
     * A zero-length array used only as the monitor for doRequest.
     */
    private static final byte[] LOCK = new byte[0];
    private static final String TAG = DAUtils.class.getSimpleName();
    /**
     * Key for the non-trading date in the stored JSON; trading requests use the account name as
     * the key instead.
     */
    private static final String JSON_KEY_APP_TIME = "app_time";

    /**
     * 获取uuid，用于uuid的MD5加密，添加盐值作为UUID
     *
     * @param context
     */
    public static String getUUID(Context context) {
        // 直接获取系统的唯一标识符
        String uuid = ConfigManager.instance().getUniqueIDFromSystem();
        //加盐值，能唯一标识访客
        return getMD5Text(uuid);
    }

    /**
     * In trading mode this name is both the JSON key in doRequest and the hxid value in the
     * User-Agent.
     */
    public static String getWeiTuoAccount() {
        return LoginUserManager.getCurrentLoginUserName();
    }

    /**
     * Hashes content + "_hexin" using the platform default charset. A null content appends as the
     * text "null", giving the MD5 of "null_hexin".
     */
    public static String getMD5Text(String content) {
        String saltValue = new StringBuffer().append(content).append(SALT_VALUE).toString();
        return HexinUtils.md5Hex(saltValue.getBytes());
    }

    /**
     * 查看是否能发送请求
     *
     * @param isWeituo
     */
    public static void doRequest(final boolean isWeituo) {
        // Held across the read, compare and write so two callers cannot both see the old date and
        // both queue a request.
        synchronized (LOCK) {
            final Context context = HexinApplication.getHxApplication();
            try {
                JSONObject jsonObject = readFile();
                String accountKey;
                // 如果是委托模式
                if (isWeituo) {
                    accountKey = getWeiTuoAccount();
                } else {
                    accountKey = JSON_KEY_APP_TIME;
                }
                // optString returns "" for a missing key, so the first call for an account never
                // matches today and goes on to send.
                String lastTime = jsonObject.optString(accountKey);
                String current = getTodayText();
                if (TextUtils.equals(lastTime, current)) {
                    return;
                }

                // Today's date is stored before the request is queued, so a failed network call is
                // not sent again until the date changes.
                writeFile(accountKey, current, jsonObject);

            } catch (JSONException e) {
                // Unparseable stored JSON ends the call without sending anything.
                Log.e(TAG, "JSONException : " + e.getMessage());
                return;
            }

            // The lock is released as soon as the task is queued, not when the request finishes.
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    final OkHttpClient okHttpClient = DownloadUtil.get().getOkHttpClient();

                    Request request = new Request.Builder()
                            .url(context.getString(R.string.da_api))
                            .addHeader(USER_AGENT, getHexinUA(isWeituo))
                            .build();

                    try {
                        // Only the request is wanted: the response is closed at once, its body is
                        // ignored, and an IOException is only printed.
                        okHttpClient.newCall(request).execute().close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Preference key whose value is the whole JSON object of dates, stored under the SP_KEY_DA
     * group.
     */
    private static final String SP_KEY_DA_LAST_TIME = "sp_last_da_time";
    private static final String SP_KEY_DA = "sp_application_da";

    private static JSONObject readFile() throws JSONException {


        // An empty value gives an empty object; anything else must parse as JSON or a
        // JSONException reaches doRequest.
        String lastTime = SPConfig.getStringSPValue(SP_KEY_DA, SP_KEY_DA_LAST_TIME);
        if (TextUtils.isEmpty(lastTime)) {
            return new JSONObject();
        }
        return new JSONObject(lastTime);
    }

    private static void writeFile(String key, String content, JSONObject jsonObject) throws JSONException {
        // Mutates the object read by readFile and saves the whole object, so dates stored under
        // other keys are kept.
        jsonObject.put(key, content);
        SPConfig.saveStringSPValue(SP_KEY_DA, SP_KEY_DA_LAST_TIME, jsonObject.toString());

    }

    private static String getTodayText() {
        // Built on each call with the default locale and time zone, so "today" follows the device
        // clock.
        SimpleDateFormat today = new SimpleDateFormat("yyyy-MM-dd");
        return today.format(Calendar.getInstance().getTime());
    }

    private static String getHexinUA(boolean isWeituo) {
        HexinApplication hexinApplication = HexinApplication.getHxApplication();
        StringBuilder hexinCommonUA = new StringBuilder(getHexinCommonUA(hexinApplication));
        // The id is the account name in trading mode; otherwise it is the salted MD5 of the system
        // unique ID.
        String hxid = isWeituo ? getWeiTuoAccount() : getUUID(hexinApplication);
        String hxat = isWeituo ? VALUE_FIELD_HXAT_WEITUO : VALUE_FIELD_HXAT_HANGQING;
        // Result shape: "<common UA> qsid/<qsid> hxid/<id> hxat/<s or f> hxex/<device string>".
        hexinCommonUA.append(SPACE)
                .append(KEY_FIELD_QSID)
                .append(SLASH)
                .append(ConfigManager.instance().getConfig(KEY_FIELD_QSID))
                .append(SPACE)
                .append(KEY_FIELD_HXID)
                .append(SLASH)
                .append(hxid)
                .append(SPACE)
                .append(KEY_FIELD_HXAT)
                .append(SLASH)
                .append(hxat)
                .append(SPACE)
                .append(KEY_FIELD_HXEX)
                .append(SLASH)
                .append(getExtParam());
        return hexinCommonUA.toString();
    }

    private static String getHexinCommonUA(Context context) {
        StringBuilder hexinCommonUA = new StringBuilder();
        // 获取客户端的平台标识
        String platForm = context.getResources().getString(R.string.platform);
        RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        String version;
        // Without a runtime data manager the version is empty, so the UA then contains
        // "<platform>/" with nothing after the slash.
        if (runtimeDataManager != null) {
            String versionName = runtimeDataManager.getVersionName();
            version = versionName;
        } else {
            version = "";
        }
        // A leading "V" is stripped, so a version name "V10.2" is sent as "10.2".
        if (!TextUtils.isEmpty(version) && version.startsWith("V")) {
            version = version.substring(1);
        }

        hexinCommonUA.append(platForm)
                .append(SLASH)
                .append(version)
                .append(UA_HEXIN)
                .append(SPACE)
                .append(THEME)
                .append(SLASH)
                .append(ThemeManager.getCurrentTheme())
                .append(SPACE)
                .append(INNER_VERSION)
                .append(SLASH)
                .append("G037.08.123")
                .append(".1.33");
        return hexinCommonUA.toString();
    }

    private static String getExtParam() {
        // Joins brand, model and OS release with "&" into one device string.
        StringBuffer paramBuilder = new StringBuffer();
        paramBuilder.append(Build.BRAND)
                .append("&")
                .append(Build.MODEL)
                .append("&")
                .append(Build.VERSION.RELEASE);
        // Slashes and spaces become underscores so the value cannot break the space- and
        // slash-separated UA fields.
        char[] chars = paramBuilder.toString().replaceAll(SLASH, UNDERLINE).replaceAll(SPACE, UNDERLINE).toCharArray();
        char[] newChars = new char[chars.length * 2];
        // Each character is followed by one random letter, doubling the length; "ab" becomes
        // "a?b?" with each ? a random a–z.
        for (int i = 0;
             i < chars.length;
             i++) {
            newChars[i * 2] = chars[i];
            newChars[i * 2 + 1] = getRandomChar();
        }
        return new String(newChars);
    }

    private static char getRandomChar() {
        // Math.random() lies in [0, 1), so the value ranges from 97 up to just under 123, and
        // truncation gives 'a' to 'z'.
        return (char) (Math.random() * 26 + 97);
    }
}
