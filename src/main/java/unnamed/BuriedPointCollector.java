package unnamed;

import com.evtanix.util.EQUtils;
import com.evtanix.plat.android.R;
import com.evtanix.android.ui.listener.IUserBehavior;
import com.evtanix.android.ui.listener.OnHexinPauseListener;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.plat.android.net.http.HttpRequest;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.JSONTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点日志收集器 (Buried Point Collector)
 * <p>
 * Accumulates user-tracking records and uploads them in batches as a JSON
 * array to the URL from resources.
 * <ul>
 *   <li>Uploads buffered records when they exceed 50 entries</li>
 *   <li>Persists pending records to the {@code buried_point} file when an
 *       upload is not accepted, and loads them again on start</li>
 *   <li>Only records events whose code is in the whitelist from resources</li>
 * </ul>
 */
public class BuriedPointCollector implements IUserBehavior, OnHexinPauseListener {
    // --- JSON field names ---
    private final String collTypeKey = "coll_type";
    private final String usernameKey = "username";
    private final String phonenoKey = "phoneno";
    private final String clientTypeKey = "client_type";
    private final String versionKey = "version";
    private final String ipKey = "ip";
    private final String netTypeKey = "net_type";
    private final String netIspKey = "net_isp";
    private final String typeKey = "type";
    private final String equuidKey = "equuid";
    private final String ext1Key = "ext1";
    private final String ext2Key = "ext2";
    private final String codeKey = "code";
    private final String parentCodeKey = "parent_code";
    private final String resourceNameKey = "resource_name";
    private final String operateTimeKey = "operatetime";
    /**
     * Every record gets coll_type 2 and client_type 0 (unknownType).
     */
    private final int typeCodeValue = 2;
    private final int altTypeCode = 3;
    private final int unknownType = 0;
    private final int wifiType = 1;
    private final int netCodeTwo = 2;
    /**
     * The check is strictly greater, so the upload starts when the 51st record is added, not the
     * 50th.
     */
    private final int maxCacheSize = 50;
    private final String modelKey = "model";
    private final String osverKey = "osver";
    private final String resolutionKey = "resolution";
    /**
     * Both fields start at 3 and are overwritten in the constructor with the detected values.
     */
    private int netType;
    private int netIsp;
    private String deviceId;
    List<Map<String, Object>> pendingRecords;
    private RuntimeDataManager runtimeData;
    private Context appContext;
    private Map<String, String> commonParams;
    private String cacheDirPath;
    private String[] allowedCodes;
    /**
     * The same name is used for the internal file read by loadCache and written by saveCache, and
     * for the last segment of cacheDirPath.
     */
    private static String fileName = "buried_point";
    /**
     * Created by the first getInstance call; later calls reuse it and ignore their context.
     */
    public static BuriedPointCollector instance;
    private String configName;

    /**
     * Sets up network type detection, cache directory, device info,
     * registers with the current session and loads cached records.
     *
     * @param context Android Context for resources and files.
     */
    public BuriedPointCollector(Context context) {
        this.netType = 3;
        this.netIsp = 3;
        this.deviceId = "";
        this.pendingRecords = new ArrayList();
        this.runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        this.commonParams = new HashMap();
        this.appContext = context;
        // appContext must be assigned first, because both detection methods read it. Both values
        // are detected once, so later network or SIM changes do not show up in records.
        this.netType = getNetworkType();
        // This call also sets deviceId, which every record reads as equuid.
        this.netIsp = getOperatorType();
        this.configName = context.getResources().getString(R.string.user_config_url);
        this.cacheDirPath = context.getCacheDir() + File.separator + fileName + File.separator;
        // The whitelist is read once, so a changed resource takes effect only with a new instance.
        this.allowedCodes = context.getResources().getStringArray(R.array.allowed_buried_point_array);
        
        EQAppFrame sessionManager = AppEntryHolder.getEQAppFrame();
        // Only an AndroidAppFrame gets this collector as a pause listener; any other frame type
        // leaves it unregistered.
        if (sessionManager instanceof AndroidAppFrame) {
            ((AndroidAppFrame)sessionManager).addHexinPauseListener(this);
        }
        
        // Records saved by an earlier run are appended to the buffer here, so they are sent with
        // the next upload.
        loadCache();
        initDeviceInfo();
    }

    /**
     * Singleton accessor.  Creates the collector on first call.
     *
     * @param context Android Context.
     * @return The singleton instance.
     */
    public static BuriedPointCollector getInstance(Context context) {
        if (instance == null) {
            instance = new BuriedPointCollector(context);
        }
        return instance;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Records an event with {@code type=1}, using the first argument as code,
     * the third as resource name and the given params.
     *
     * @see IUserBehavior#saveBehavier
     */
    @Override
    public void saveBehavier(String category, String eventId, String codeElement, Map<String, String> params, Context context, HashMap<String, String> extraData, String extra) {
        // category becomes the code and codeElement becomes the resource name. eventId, context,
        // extraData and extra are not used; parent code and ext1 are empty and type is 1.
        record(category, "", codeElement, "", 1, params);
    }

    /**
     * Core record method: builds a record map and adds it to the
     * pending records buffer.
     *
     * @param code        The event code (also used to check the allowed-codes whitelist).
     * @param parentCode  The parent code.
     * @param objId       The resource name.
     * @param nudef       The ext1 field.
     * @param type        The event type code.
     * @param params      Additional key-value parameters to append as ext2.
     */
    public void record(String code, String parentCode, String objId, String nudef, int type, Map<String, String> params) {
        // The event is dropped without notice if there is no runtime data manager, the code is
        // null or empty, or the code is not whitelisted.
        if (this.runtimeData == null || code == null || code.equals("") || !isAllowedCode(code).booleanValue()) {
            return;
        }
        
        // Merge the common params into the parameter map
        if (params != null) {
            // A caller's map is changed in place. The common params are added to it and replace
            // any caller entries with the same key.
            params.putAll(this.commonParams);
        } else {
            // With no params, ext2 carries only model, osver and resolution.
            params = this.commonParams;
        }
        String ext2 = joinParams(params);
        
        // Build the record
        Map<String, Object> record = new HashMap();
        record.put(this.collTypeKey, this.typeCodeValue);
        record.put(this.usernameKey, this.runtimeData.getWeiLoginName() == null ? "" : this.runtimeData.getWeiLoginName());
        record.put(this.phonenoKey, getPhoneNo());
        record.put(this.clientTypeKey, this.unknownType);
        record.put(this.versionKey, "G037.08.55.1.32"); // hardcoded version string
        record.put(this.ipKey, "");
        record.put(this.netTypeKey, this.netType);
        record.put(this.netIspKey, this.netIsp);
        record.put(this.typeKey, type);
        record.put(this.equuidKey, this.deviceId == null ? "" : this.deviceId);
        record.put(this.operateTimeKey, EQUtils.getDisplayDateToStringWithSec());
        record.put(this.codeKey, code);
        record.put(this.parentCodeKey, parentCode);
        record.put(this.resourceNameKey, objId);
        record.put(this.ext1Key, nudef);
        record.put(this.ext2Key, ext2);
        
        // The record is added before the size check, so it is part of the batch being uploaded.
        this.pendingRecords.add(record);
        
        // Auto-upload if buffer exceeds max size
        if (this.pendingRecords.size() > this.maxCacheSize) {
            upload(toJson(this.pendingRecords).toString());
        }
    }

    /**
     * Convenience record method for events with a known parent code.
     * <p>
     * Calls {@link #record} with params=null, meaning
     * only the common params are sent.
     *
     * @param code        The event code.
     * @param codeElement Resource name.
     * @param parentCode  The parent code.
     */
    public void recordWithParent(String code, String codeElement, String parentCode) {
        // The argument order differs from record(): codeElement becomes the resource name and
        // parentCode becomes the parent code.
        record(code, parentCode, codeElement, "", 1, null);
    }

    /**
     * Populates the common parameters map with device info: model, OS version,
     * and screen resolution.  These are included in every recorded event.
     */
    private void initDeviceInfo() {
        this.commonParams.put(this.modelKey, Build.MODEL == null ? "" : Build.MODEL);
        this.commonParams.put(this.osverKey, Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        StringBuilder resolution = new StringBuilder();
        // Written as width*height, for example 1080*1920.
        resolution.append(HexinUtils.getWindowWidth()).append("*").append(HexinUtils.getWindowHeight());
        this.commonParams.put(this.resolutionKey, resolution.toString());
    }

    /**
     * Serializes a map of key-value pairs to a "key=value&key=value&" string.
     * Used to build the ext2 field of the record.
     *
     * @param params Key-value pairs to serialize.
     * @return The serialized string.
     */
    private String joinParams(Map<String, String> params) {
        String result = "";
        
        // Every pair ends with '&', including the last one: {a=1, b=2} gives a=1&b=2& in the map's
        // iteration order. An empty map gives "", and a null value appears as the text null. Any
        // exception returns the pairs built so far.
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                result = result + entry.getKey() + "=" + entry.getValue() + "&";
            }
        } catch (Exception ignored) {
        }
        
        return result;
    }

    /**
     * Checks whether a given event code is in the whitelist from resources.
     * <p>
     * Only whitelisted codes are recorded; all others are silently
     * dropped.
     *
     * @param code The event code to check.
     * @return {@code true} if the code is allowed, {@code false} otherwise.
     */
    private Boolean isAllowedCode(String code) {
        boolean allowed = false;
        
        try {
            // The match is exact and case-sensitive. A null allowedCodes makes Arrays.asList
            // throw; the exception is caught and the code counts as not allowed.
            if (Arrays.asList(this.allowedCodes).contains(code)) {
                allowed = true;
            }
        } catch (Exception ignored) {
        }
        
        return allowed;
    }

    /**
     * Retrieves the user's phone number from the user info.
     *
     * @return The phone number string, or empty string on error.
     */
    public String getPhoneNo() {
        String phone = "";
        
        try {
            // Any exception along this chain, including a null on the way to the phone number,
            // leaves the result as "".
            phone = MiddlewareProxy.getUserInfo().getPhoneNum().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return phone;
    }

    /**
     * Detects the current network type.
     *
     * @return One of: 0 (unknown), 1 (WiFi or LTE), 2 (2G), 3 (3G).
     */
    public int getNetworkType() {
        int networkType = 0; // default: unknown
        
        ConnectivityManager connectivityManager = (ConnectivityManager) this.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        
        if (activeNetworkInfo == null) {
            networkType = 0;
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1; // WiFi
        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subtype = activeNetworkInfo.getSubtype();
            
            // Mobile subtypes 1, 2 and 4 give 2; subtypes 3, 5, 6, 8 and 12 give 3; subtype 13
            // gives 1, the same value as WiFi. Any other mobile subtype, and any network that is
            // neither WiFi nor mobile, stays 0.
            if (subtype != 4 && subtype != 1 && subtype != 2) {
                if (subtype != 3 && subtype != 8 && subtype != 6 && subtype != 5 && subtype != 12) {
                    if (subtype == 13) {
                        networkType = 1; // LTE
                    }
                } else {
                    networkType = 3; // 3G
                }
            } else {
                networkType = 2; // 2G
            }
        }
        
        return networkType;
    }

    /**
     * Detects the current mobile network operator and stores the device id.
     *
     * @return 1=China Mobile, 2=Unicom, 3=Telecom, 0=unknown.
     */
    private int getOperatorType() {
        int operatorType = 0;
        TelephonyManager telephonyManager = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        this.deviceId = telephonyManager.getDeviceId();
        String simOperator = telephonyManager.getSimOperator();
        
        // An empty SIM operator gives 0. Codes 46000 and 46002 give 1, 46001 gives 2, 46003 gives
        // 3, and any other code gives 0.
        if (simOperator.length() > 0) {
            if (!simOperator.equals("46000") && !simOperator.equals("46002")) {
                if (simOperator.equals("46001")) {
                    operatorType = 2;
                } else if (simOperator.equals("46003")) {
                    operatorType = 3;
                }
            } else {
                operatorType = 1;
            }
        }
        
        return operatorType;
    }

    /**
     * Converts a List of Maps to a JSONArray for uploading.
     *
     * @param records List of record maps.
     * @return JSONArray of the records.
     */
    private JSONArray toJson(List<Map<String, Object>> records) {
        JSONArray jsonArray = new JSONArray();
        
        for (int i = 0; i < records.size(); ++i) {
            // Each record map becomes one JSON object. Values keep their types, so numeric fields
            // such as type and net_type stay numbers.
            JSONObject jsonObject = new JSONObject((Map) records.get(i));
            jsonArray.put(jsonObject);
        }
        
        return jsonArray;
    }

    /**
     * Persists the pending records to the internal cache file.
     * <p>
     * Only writes if there are pending records.
     */
    public void saveCache() {
        // Nothing is written when the buffer is empty, so an existing file is left as it was.
        if (this.pendingRecords.size() > 0) {
            File cacheFile = new File(this.cacheDirPath);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            String dataSend = this.toJson(this.pendingRecords).toString();
            
            try {
                // MODE_PRIVATE replaces the file contents. The file then holds exactly the current
                // buffer, which already includes any records loaded at startup.
                FileOutputStream fos = this.appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    fos.write(dataSend.getBytes());
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads previously cached records from internal storage and
     * merges them into the pending records buffer.
     */
    public void loadCache() {
        try {
            // A missing file, such as on the first run, is caught, and the buffer stays unchanged.
            FileInputStream fis = this.appContext.openFileInput(fileName);
            try {
                byte[] cacheBytes = new byte[fis.available()];
                fis.read(cacheBytes);
                String body = new String(cacheBytes, "UTF-8");
                // Loaded records are appended to whatever is already buffered.
                this.pendingRecords.addAll(JSONTools.parseJSONArrayWithObject(body));
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A pause of the main activity changes nothing, as in UserBehavierSaver: records are sent
     * when the buffer fills.
     */
    @Override
    public void onHexinPause() {
    }

    /**
     * Uploads the given JSON string to the configured URL
     * as the {@code json} parameter.
     *
     * @param dataToSend The JSON array string to send.
     */
    public void upload(String dataToSend) {
        // Null or empty data sends nothing. The buffer is cleared or saved later, when
        // BuriedPointCallback receives the response.
        if (!TextUtils.isEmpty(dataToSend)) {
            HttpRequestFactory.create(this.configName).addParam("json", dataToSend).execute(new BuriedPointCallback(this));
        }
    }
}
