/*
 * Keeps two kinds of data. The first is a list of WeituoYYBInfo entries, stored as JSON in
 * weituo_qssdk.dat after passing through WeiTuoUtil.runDes. The second is a map from qs id to an
 * optional address string, taken from the "sdkqs" field of a JSON text. The constructor fills the
 * map from the cached weituo_sdk_qs.dat. updateSDKQsData sends a server query, and the reply
 * reparses the map, caches the raw text and notifies the one registered listener. Code that
 * touches the list locks on the list itself, while the map is read and written without a lock.
 */
package com.evtanix.android.weituo.yyb;

import android.text.TextUtils;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责管理获取了交易鉴权的sdk类型
 */
public class WeituoQsSDKYYBInfoManager {

    private static final String TAG = "WeituoQsSDKYYBInfoManager";
    /**
     * JSON field in the server reply, and in the cached copy of it, that holds the comma-separated
     * qs list read by parseSupportQsSDKData.
     */
    private static final String JSON_KEY_SDKQS = "sdkqs"; //支持交易SDK的qs列表返回数据所对应的key

    /**
     * 获取了交易鉴权的SDK的数据; 即可以获取到交易SDK权限的qsid
     */
    private final List<WeituoYYBInfo> mQsSDKYYBList = new ArrayList<WeituoYYBInfo>();
    /**
     * Keys are qs ids and values are the raw text after '|', with addresses separated by ';'. A
     * key maps to null when its entry had no '|', so presence of a key and presence of an address
     * are separate facts.
     */
    private Map<String, String> mSupportSDKAddress = new HashMap<>();//支持sdk跳转的地址信息

    /**
     * Holds at most one listener, because adding a listener replaces the previous one; receive
     * calls it only after the map and the cache are updated.
     */
    private NotifySupportSDKDataArriveListener mSupportSDKDataArriveListener;

    WeituoQsSDKYYBInfoManager() {
        // Only the address map is loaded here; the yyb list stays empty until loadQsSDKYYBInfo is
        // called.
        loadSupportSDKQsDataFromLocal();
    }

    /**
     * 向服务器查询支持sdk的qs列表
     */
    void updateSDKQsData() {
        // The client is an inner class, so its reply writes straight into this manager's map,
        // cache and listener.
        QuerySupportQsSDKListNetworkClient client = new QuerySupportQsSDKListNetworkClient();
        client.request();
    }


    /**
     * Adds the entry at the front only if no entry with the same qsid exists, then rewrites the
     * whole file; a duplicate leaves both the list and the file unchanged.
     */
    void insertQsSDKYYBInfo(WeituoYYBInfo info) {
        synchronized (mQsSDKYYBList) {
            boolean isExist = false;
            int count = mQsSDKYYBList.size();
            for (int i = 0; i < count; i++) {
                WeituoYYBInfo temp = mQsSDKYYBList.get(i);
                if (temp.qsid.equals(info.qsid)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mQsSDKYYBList.add(0, info);
                saveQsSDKYYBInfoToLocal();
            }
        }
    }

    /**
     * Removes every entry whose qsid matches, skipping null entries and null qsids; unlike
     * insertion, it does not write the file.
     */
    void deleteQsSDKYYBInfo(WeituoYYBInfo info) {
        if (info == null)
            return;
        synchronized (mQsSDKYYBList) {
            Iterator<WeituoYYBInfo> itr = mQsSDKYYBList.iterator();
            while (itr.hasNext()) {
                WeituoYYBInfo temp = itr.next();
                if (temp == null || temp.qsid == null)
                    continue;
                if (temp.qsid.equals(info.qsid)) {
                    itr.remove();
                }
            }
        }

    }

    /**
     * 从本地读取支持交易SDK的yyb列表
     *
     * @return 文件是否存在
     */
    synchronized boolean loadQsSDKYYBInfo() {
        // The list is cleared before the file is checked, so a missing or unreadable file leaves
        // the list empty rather than stale.
        mQsSDKYYBList.clear();
        String fileName = WeituoYYBInfoManager.getFileName("weituo_qssdk.dat");
        if (!WeituoYYBInfoManager.isFileExist(fileName)) {
            return false;
        }
        byte[] b = FileConfig.getFileBuffer(HexinApplication.getHxApplication(), fileName);
        if (b == null) {
            return false;
        }
        // The buffer is parsed right after this call, so the call has to transform it in place;
        // false is the direction used for reading, and true is used before writing in
        // saveQsSDKYYBInfoToLocal.
        WeiTuoUtil.runDes(b, 0, b.length, false);
        synchronized (mQsSDKYYBList) {
            try {
                JSONObject obj = new JSONObject(new String(b, "utf-8"));
                JSONArray arr = obj.optJSONArray("yyblist");
                // Each field is read with optString, so a missing key becomes an empty string
                // instead of an exception.
                if (arr != null && arr.length() > 0) {
                    int listLength = arr.length();
                    for (int i = 0; i < listLength; i++) {
                        JSONObject yyb = arr.getJSONObject(i);
                        WeituoYYBInfo info = new WeituoYYBInfo();
                        info.qsid = yyb.optString("qsid");
                        info.qsname = yyb.optString("qsname");
                        info.pinyin = yyb.optString("pinyin");
                        info.yybname = yyb.optString("yybname");
                        info.accountType = yyb.optString("accounttype");
                        info.dtkltype = yyb.optString("dtkltype");
                        info.getzb = yyb.optString("getzb");
                        info.zztype = yyb.optString("zztype");
                        info.yybfunc = yyb.optString("yybfunc");
                        // Entries are kept only when WeituoYYBInfo.isSupportSDKQS accepts their
                        // getzb value; the others are read and then dropped.
                        if (WeituoYYBInfo.isSupportSDKQS(info.getzb))
                            mQsSDKYYBList.add(info);
                    }
                }
            } catch (JSONException e) {
                // A parse error is only printed: entries added before the bad element stay, and
                // the method still returns true because the file existed.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Compares the argument against each entry's qsid, despite the parameter name;
     * TextUtils.equals treats two nulls as equal.
     */
    boolean isSDKYYBInfoExist(String yybid) {
        synchronized (mQsSDKYYBList) {
            Iterator<WeituoYYBInfo> itr = mQsSDKYYBList.iterator();
            while (itr.hasNext()) {
                WeituoYYBInfo temp = itr.next();
                if (TextUtils.equals(temp.qsid, yybid)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Writes the same keys that loadQsSDKYYBInfo reads, under "yyblist", in list order, so a save
     * followed by a load restores the entries whose getzb passes the filter.
     */
    void saveQsSDKYYBInfoToLocal() {
        synchronized (mQsSDKYYBList) {
            try {
                JSONObject obj = new JSONObject();
                int listLength = mQsSDKYYBList.size();
                JSONArray arr = new JSONArray();
                for (int i = 0; i < listLength; i++) {
                    JSONObject yyb = new JSONObject();
                    WeituoYYBInfo info = mQsSDKYYBList.get(i);
                    yyb.put("qsname", info.qsname);
                    yyb.put("pinyin", info.pinyin);
                    yyb.put("yybname", info.yybname);
                    yyb.put("accounttype", info.accountType);
                    yyb.put("qsid", info.qsid);
                    yyb.put("dtkltype", info.dtkltype);
                    yyb.put("getzb", info.getzb);
                    yyb.put("zztype", info.zztype);
                    yyb.put("yybfunc", info.yybfunc);
                    arr.put(yyb);
                }
                obj.put("yyblist", arr);
                byte[] save = obj.toString().getBytes();
                WeiTuoUtil.runDes(save, 0, save.length, true);
                OutputStream os = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(), WeituoYYBInfoManager.getFileName("weituo_qssdk.dat"));
                DataOutputStream dos = new DataOutputStream(os);
                try {
                    dos.write(save);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            } catch (IOException e) {
                // I/O and other failures are logged and swallowed, so callers such as
                // insertQsSDKYYBInfo cannot tell whether the write succeeded.
                Log.e(TAG, "saveInfo IOException " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "saveInfo Exception " + e.getMessage());
            }
        }
    }

    /**
     * Appends one AccountSDK per entry to the caller's list in stored order, which puts the most
     * recently inserted entries first. An empty list or null accounts adds nothing.
     */
    void addQsSDKYYBAccounts(List<BaseAccount> accounts) {
        Log.d(TAG, "sdkYYBManager addQsSDKYYBAccounts() size=" + mQsSDKYYBList.size());
        if (mQsSDKYYBList != null && !mQsSDKYYBList.isEmpty() && null != accounts) {
            for (WeituoYYBInfo item : mQsSDKYYBList) {
                AccountSDK account = new AccountSDK();
                account.setWeituoYYBInfo(item);
                accounts.add(account);
            }
        }
    }

    /**
     * 从本地加载支持sdk跳转的qs数据
     */
    void loadSupportSDKQsDataFromLocal() {
        String supportSDKAddressListStr = FileConfig.getCacheData("weituo_sdk_qs.dat",
                HexinApplication.getHxApplication());
        // An empty or absent cache leaves the map as it is, which is empty at construction.
        if (!TextUtils.isEmpty(supportSDKAddressListStr)) {
            parseSupportQsSDKData(supportSDKAddressListStr);
        }
    }

    /**
     * 把支持sdk跳转的qs列表存储到本地
     */
    void saveSupportSDKQsDataToLocal(String supportSDKDataStr) {
        // Stores the raw server text unparsed, so loadSupportSDKQsDataFromLocal can run it through
        // the same parser later.
        FileConfig.saveCacheData(HexinApplication.getHxApplication(), "weituo_sdk_qs.dat", supportSDKDataStr);
    }

    /**
     * 添加支持sdk的qs列表监听
     */
    void addSupportSDKDataArriveListener(NotifySupportSDKDataArriveListener supportSDKDataArriveListener) {
        mSupportSDKDataArriveListener = supportSDKDataArriveListener;
    }

    /**
     * 移除支持sdk的qs列表监听
     */
    void removeSupportSDKDataArriveListener() {
        mSupportSDKDataArriveListener = null;
    }

    /**
     * 解析支持sdk的qs列表的数据; qs之间以,分隔, 格式为  109|地址1;地址2,108  109带有跳转地址(多个以;分隔);108没有所对应的跳转地址
     */
    void parseSupportQsSDKData(String data) {
        // The map is cleared only after the data is known to be non-null, so a null argument keeps
        // the previous contents.
        Log.d(TAG, "WeituoQsSDKYYBInfoManager parseSupportQsSDKData() data=" + data);
        try {
            if (data != null) {
                mSupportSDKAddress.clear();
                JSONObject temp = new JSONObject(data);
                String mSupportQsSDKList = temp.optString(JSON_KEY_SDKQS);
                if (mSupportQsSDKList != null) {
                    String[] idArray = mSupportQsSDKList.split(",");
                    for (String id : idArray) {
                        // Example: "109|a;b,108" gives 109→"a;b" and 108→null. An entry such as
                        // "107|x|y" splits into three parts and is silently skipped.
                        String[] idAddress = id.split("\\|");
                        if (idAddress.length == 1) {//没有跳转地址信息的qs
                            mSupportSDKAddress.put(idAddress[0], null);
                        } else if (idAddress.length == 2) {
                            mSupportSDKAddress.put(idAddress[0], idAddress[1]);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is thrown after clear() has run, so the map ends up empty.
            e.printStackTrace();
        }
    }

    /**
     * 根据qsId获取对应的sdk地址
     */
    List<String> getAddressByQsId(String qsId) {
        List<String> addressList = new ArrayList<>();
        if (!TextUtils.isEmpty(qsId) && mSupportSDKAddress.size() > 0) {
            String address = mSupportSDKAddress.get(qsId);
            if (!TextUtils.isEmpty(address)) {
                String[] addrs = address.split(";");
                for (String item : addrs) {
                    addressList.add(item);
                }
            }
        }
        return addressList;
    }

    /**
     * 判断qsId是否支持sdk
     */
    boolean isSupportQsSDK(String qsId) {
        // True when the key is present even if its value is null, so a qs can count as supported
        // while getAddressByQsId returns no addresses.
        if (!TextUtils.isEmpty(qsId) && mSupportSDKAddress.size() > 0 && mSupportSDKAddress.containsKey(qsId)) {
            return true;
        }
        return false;
    }

    /**
     * One instance serves one request; receive removes it from QueueManagement before handling the
     * reply.
     */
    class QuerySupportQsSDKListNetworkClient implements NetWorkClinet {

        private static final String REQUEST_PARAM = "type=sdkqs";

        @Override
        public void request() {
            Log.d(TAG, "WeituoQsSDKYYBInfoManager request()");
            // Sends the "type=sdkqs" query, tagged with the id QueueManagement gives this client,
            // so the reply can be routed back to receive.
            MiddlewareProxy.request(2022,
                    2023, QueueManagement.getInstanceId(this),
                    REQUEST_PARAM);
        }

        @Override
        public void receive(StuffBaseStruct paramStuffBaseStruct) {
            Log.d(TAG, "WeituoQsSDKYYBInfoManager receive()");
            QueueManagement.remove(this);
            // Only a StuffResourceStruct reply with a non-null buffer is handled; any other reply
            // is dropped after the client is deregistered.
            if (paramStuffBaseStruct instanceof StuffResourceStruct) {
                StuffResourceStruct stuffResourceStruct = (StuffResourceStruct) paramStuffBaseStruct;
                byte[] data = stuffResourceStruct.getBuffer();
                if (data != null) {
                    try {
                        String supportSDKDataStr = new String(data, "UTF-8");
                        // Parsing happens before saving and notifying, so the listener sees the
                        // updated map. The raw text is cached even if parsing failed.
                        parseSupportQsSDKData(supportSDKDataStr);
                        saveSupportSDKQsDataToLocal(supportSDKDataStr);
                        if (mSupportSDKDataArriveListener != null)
                            mSupportSDKDataArriveListener.onSupportSDKDataArrive(supportSDKDataStr);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 支持sdk的qs列表数据到达监听
     */
    public interface NotifySupportSDKDataArriveListener {
        void onSupportSDKDataArrive(String data);
    }

}
