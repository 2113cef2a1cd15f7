/*
 * Collects tracking records for whitelisted resource codes and uploads them in batches. Each
 * saveBehavier overload leads to the six-argument version. That version filters by the code list
 * from resources and merges device details (model, OS version, screen size) into an extension
 * string. It then appends a record map to a list that is guarded by synchronizing on the list
 * itself. Once the list passes its size limit, it is serialized to a JSON array and handed to
 * sendTask on a thread pool; getDataFromFile can later read a written-out list back in. Network
 * type, carrier and device id are read once in the constructor and reused for every record.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evtanix.android.ui.listener.IUserBehavior;
import com.evtanix.android.ui.listener.OnHexinPauseListener;
import com.evtanix.app.AndroidAppFrame;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.ConfigManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.EQUtils;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.HttpTools;
import com.evtanix.util.JSONTools;
import com.evtanix.util.FileIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehavierSaver implements IUserBehavior,OnHexinPauseListener{
    private final String MODEL = "model";
    private final String OSVERSION = "osver";
    private final String RESOLUTION = "resolution";
    private final String COLLTYPE = "coll_type";
    private final String USERNAME = "username";
    private final String PHONE = "phoneno";
    private final String CLIENT = "client_type";
    private final String VERSION = "version";
    private final String IP = "ip";
    private final String NETTYPE = "net_type";
    private final String NETISP = "net_isp";
    private final String TYPE = "type";
    private final String EQUUID = "equuid";
    private final String EXT1 = "ext1";
    private final String EXT2 = "ext2";
    private final String CODE = "code";
    private final String PARENTCODE = "parent_code";
    private final String RESNAME = "resource_name";
    private final String TIME = "operatetime";
    /**
     * 网络类型
     */
    private int netType = 3;
    private final int NET_TYPE_GPRS = 2;
    private final int NET_TYPE_3G = 3;
    private final int NET_TYPE_WIFI = 1;
    private final int NET_TYPE_OTHER = 0;
    /**
     * 采集类型
     */
    private final int COLL_TYPE_PRODUCT = 2;
    /**
     * 运营商
     */
    private int netIsp = 3;
    /**
     * 数据池的最大条数
     */
    private final int MAX_LENG = 50;
    private Context context;
    /**
     * 本地手机
     */
    private String imei = "";
    /**
     * 保存埋点数据的文件名
     */
    private static String FILENAME = "buried_point";
    /**
     * 向服务器发送的Action
     */
    private String sendUrl;
    /**
     * 文件路径
     */
    private String filePath;
    /**
     * Shared instance set lazily by getInstance; the constructor is public too, so other instances
     * can exist, each with its own list and file writes.
     */
    public static UserBehavierSaver saver;
    private RuntimeDataManager runtimeManager = null;
    /**
     * 可以的埋点
     */
    private String[] buriedPointList;
    /**
     * 数据池
     */
    private List<Map<String, Object>> behavierList= new ArrayList<Map<String, Object>>();
    /**
     * 扩展信息
     */
    private Map<String, String> extendMap = new HashMap<String, String>();

    /**
     * Returns the shared instance, building it on the first call with that call's context;
     * contexts passed on later calls are ignored.
     */
    public static UserBehavierSaver getInstance(Context c){
        if(saver == null){
            saver = new UserBehavierSaver(c);
        }
        return saver;
    }

    /**
     * Order matters: getMobileType also fills imei, and initExtendInfo fills the map that every
     * record merges in, so both must run here before any save can happen.
     */
    public UserBehavierSaver(Context c) {
        runtimeManager = MiddlewareProxy.getmRuntimeDataManager();
        context = c;
        netType = getCurrentNetType();
        netIsp = getMobileType();
        sendUrl = context.getResources().getString(R.string.buried_point_url);
        filePath = context.getCacheDir()+File.separator+FILENAME+File.separator;
        buriedPointList = c.getResources().getStringArray(R.array.buried_point_list);
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        if(appFrame instanceof AndroidAppFrame){
            ((AndroidAppFrame)appFrame).addHexinPauseListener(this);
        }
        initExtendInfo();
    }

    @Override
    public void saveBehavier(String code, String parentCode, String resourceName, Map<String, String> extend,
                             Context c, HashMap<String, String> params, String ext) {
        // Only code, resourceName and extend are forwarded; the record gets an empty parent code,
        // an empty ext1 and type 1, and context, params and ext do not reach it.
        saveBehavier(code, "", resourceName, "", 1, extend);
    }
    /**
     *
     * @param code 资源码
     * @param parentCode 父资源码
     * @param resourceName 资源名称
     * @param ext1 预留字段1
     * @param type 操作方式
     * @param extend 扩展信息
     */
    public void saveBehavier(String code, String parentCode,
                             String resourceName,String ext1, int type,Map<String, String> extend) {
       
        // Records are dropped when there is no runtime data manager or the code is null or empty.
        if(runtimeManager == null || code == null || code.equals("")){
            return;
        }
        // Codes missing from the resource whitelist are dropped before any record is built.
        if(!isPointAvailable(code)){
            return;
        }
        // putAll writes the device entries into the caller's own map, so the caller sees them
        // afterwards, and device values replace caller values under the same keys; with no map,
        // the shared extendMap itself is used.
        if(extend != null){
            extend.putAll(extendMap);
        }else{
            extend = extendMap;
        }
        // Example: a map holding model=A and osver=9 gives "model=A&osver=9&", with the trailing
        // ampersand and the map's own iteration order.
        String ext = getextendInfo(extend);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(COLLTYPE, COLL_TYPE_PRODUCT);
        map.put(USERNAME, runtimeManager.getWeiLoginName() == null ? "" : runtimeManager.getWeiLoginName());
        map.put(PHONE, formHqInfo());
        map.put(CLIENT, 0);
        map.put(VERSION, "G037.08.55.1.33");
        map.put(IP, "");
        // Network type and carrier are the values read at construction, not at save time, so a
        // later network change does not show up in records.
        map.put(NETTYPE, netType);
        map.put(NETISP, netIsp);
        map.put(TYPE, type);
        map.put(EQUUID, imei==null ? "":imei);
        map.put(TIME, EQUtils.getDisplayDateToStringWithSec());
        map.put(CODE, code);
        map.put(PARENTCODE, parentCode);
        map.put(RESNAME, resourceName);
        map.put(EXT1, ext1);
        map.put(EXT2, ext);
        // Building the JSON and creating the task inside this lock keeps the JSON and sendTask's
        // snapshot identical; sendTask's constructor locks the list again on the same thread,
        // which Java monitors allow.
        synchronized (behavierList) {
            behavierList.add(map);

            // The check is strictly greater, so the 51st record triggers the first send. Sent records
            // are removed only after the server replies with error_no 0, so until then every further
            // save sends the whole list again.
            if (behavierList.size() > MAX_LENG) {
                sendData(getJson(behavierList).toString());
            }
        }

    }
    public void saveBehavier(String code, String resourceName){
        saveBehavier(code, "", resourceName, "", 1, null);
    }
    public void saveBehavier(String code, String resourceName,Map<String, String> extend) {
        saveBehavier(code, "", resourceName, "", 1, extend);
    }
    public void saveBehavier(String code, String resourceName, String parentCode) {
        saveBehavier(code, parentCode, resourceName, "", 1, null);
    }
    /**
     * Type 0 marks a view record, while the other short overloads pass type 1.
     */
    public void saveBehavierOfView(String code, String resourceName) {
        saveBehavier(code, "", resourceName, "", 0, null);
    }
    /**
     * Builds the device entries once: model and OS release, each empty when null, and the window
     * size as width*height, for example 1080*1920.
     */
    private void initExtendInfo(){
        String model = "";
        String osver = "";
        model = Build.MODEL == null?model:Build.MODEL;
        osver = Build.VERSION.RELEASE == null? osver:Build.VERSION.RELEASE;
        extendMap.put(MODEL, model);
        extendMap.put(OSVERSION, osver);
        int width = HexinUtils.getWindowWidth();
        int height = HexinUtils.getWindowHeight();
        extendMap.put(RESOLUTION, width+"*"+height);
    }
    /**
     * Joins every entry as key=value followed by an ampersand. A non-String value makes the cast
     * fail, and then the text built so far is returned. A null map returns an empty string.
     */
    private String getextendInfo(Map<String, String>extend){
        String ext = "";
        try {
            Iterator iterator = extend.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                ext += key+"="+value+"&";
            }
            return ext;
        } catch (Exception e) {
            return ext;
        }
        
    }
    /**
     * Looks the code up in the resource array by a linear search; any exception, such as a missing
     * array, counts as not allowed.
     */
    private Boolean isPointAvailable(String code) {
        try {
            List<String> codes = Arrays.asList(buriedPointList);
            if(codes.contains(code)){
                return true;
            }else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        
    }
    /**
     * Returns the trimmed user id from the middleware, or an empty string when that lookup throws,
     * for example when the user info or its id is null.
     */
    public String formHqInfo() {
        try {
            return MiddlewareProxy.getUserInfo().getUserid().trim();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps the active connection to a code. With no active network, the result is 0. The listed
     * mobile subtypes give 2 or 3, while Wi-Fi and LTE give 1. Any other kind gives 0.
     */
    public int getCurrentNetType() {
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = activeNetInfo.getSubtype();
                if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                        || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                        || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                    // 2G 类型
                    netType = NET_TYPE_GPRS;
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                        || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                    // 3G 类型
                    netType = NET_TYPE_3G;
                } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    // 4G 类型，按 1 上报
                    netType = NET_TYPE_WIFI;
                } else {
                    // 其他网络
                    netType = NET_TYPE_OTHER;
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NET_TYPE_WIFI;
            } else {
                netType = NET_TYPE_OTHER;
            }
        }

        return netType;
    }

    /**
     * Returns a carrier code from the SIM operator string, or 0 when the string is empty or
     * unmatched; it also sets imei from ConfigManager as a side effect.
     */
    private int getMobileType() {
        TelephonyManager iPhoneManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        imei = ConfigManager.instance().getIMEIString();
        String operator = "";
        operator = iPhoneManager.getSimOperator();
        if (operator.length() > 0) {
            if (operator.equals("46000") || operator.equals("46002")) {
                // 中国移动
                return 1;
            } else if (operator.equals("46001")) {
                // 中国联通
                return 2;
            } else if (operator.equals("46003")) {
                // 中国电信
                return 3;
            }
        }
        return 0;
    }

    /**
     * Each map becomes one JSONObject in list order, so the integer fields stay JSON numbers and
     * the text fields stay strings.
     */
    private JSONArray getJson(List<Map<String, Object>> bList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < bList.size(); i++) {
            JSONObject jsonObject = new JSONObject(bList.get(i));
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Serializes the list under its lock, then overwrites the private app file named FILENAME
     * through openFileOutput; nothing is written when the list is empty. The size check reads the
     * list outside the lock.
     */
    public void saveBehavierData() {

        if (behavierList.size() > 0) {
            // The folder under the cache directory is created here, while the data itself goes
            // through openFileOutput.
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String jsonString;
            synchronized (behavierList) {
                jsonString = getJson(behavierList).toString();
            }
            FileOutputStream output = null;
            try {
                output = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                output.write(jsonString.getBytes());
                output.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Appends the records saved in the file to the list and leaves the file in place. The whole
     * file is read in one buffer sized by available(). A missing file, a read error or bad JSON
     * leaves the list unchanged, and the stream is closed in finally.
     */
    public void getDataFromFile() {
        FileInputStream input = null;
        try {
            input = context.openFileInput(FILENAME);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            String text = EncodingUtils.getString(buffer, "UTF-8");
            synchronized (behavierList) {
                behavierList.addAll(JSONTools.parseJSONArrayWithObject(text));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            FileIOUtil.closeQuietly(input);
        }
    }

    /**
     * Null or empty JSON is skipped; otherwise the upload runs on the shared thread pool, so the
     * caller does not wait on the network.
     */
    public void sendData(String json) {
        if (json != null && !json.equals("")) {
            HexinThreadPool.getThreadPool().execute(new sendTask(json));
        }
    }

    /**
     * Posts the batch as the form field "json". A reply with error_no 0 removes the records held at
     * task creation from the in-memory list, and any other number writes it to the file. No reply,
     * or one without a readable error_no,
     * leaves the list as it is.
     */
    class sendTask implements Runnable {

        private String json = null;
        /**
         * Copy of the list taken when the task is created, so records added while the request runs
         * stay queued; removeAll compares maps by content, so a later record with identical
         * entries is removed as well.
         */
        private List<Map<String, Object>> sent;
        private static final String MESSAGE = "error_no";
        public sendTask(String json) {
            this.json = json;
            synchronized (behavierList) {
                sent = new ArrayList<Map<String, Object>>(behavierList);
            }
        }

        @Override
        public void run() {
            try {
                if (json != null) {
                    ArrayList<BasicNameValuePair> parms = new ArrayList<BasicNameValuePair>();
                    parms.add(new BasicNameValuePair("json", json));
                    String res = HttpTools.getString(sendUrl, parms, 2);
                    if (res != null) {
                        JSONObject object = new JSONObject(res);
                        int errorNo = object.getInt(MESSAGE);
                        if (errorNo == 0) {
                            synchronized (behavierList) {
                                behavierList.removeAll(sent);
                            }
                        } else {
                            // Writes the whole current list to the file, including records saved
                            // after this batch was taken.
                            saveBehavierData();
                        }
                    }
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onHexinPause() {
        
    }
}
