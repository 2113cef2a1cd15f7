/*
 * Keeps the branch list for the current user, each branch holding its trading accounts, in step
 * between the app's local cache and the server. Server replies reach handleQueryResult and
 * handleSaveResult. These compare a float version counter to decide whether to upload the local
 * list or adopt the server list; an adopted list is merged with the cached one through
 * mergeYYBListInfo. Local edits through addAccount and delAccount write an encoded JSON file per
 * user, and may also upload. Third-party and SDK brokers are routed to two helper managers instead
 * of yybList. The push flags and listeners set when a request starts are handed on once the
 * matching reply arrives.
 */
package com.evtanix.android.weituo.yyb;

import unnamed.PageData;
import android.text.TextUtils;

import com.evtanix.android.service.push.PushMulDataListener;
import com.evtanix.android.service.push.RequestLatestManager;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.hkustrade.yyb.HkUsYYBInfoManager;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.ykfx.YKBindingAccountsManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;
import com.evtanix.util.config.SPConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods that read or change yybList lock on the list itself. loadYYBInfo and loadYYBInfoNew
 * also hold this manager's monitor, so a load and another synchronized call on the manager cannot
 * overlap.
 */
class WeituoYYBInfoManager {

    private static final String TAG = "WeituoYYBInfoManager";

    /**
     * Builds the upload JSON and sends the get and save requests. Its replies come back through
     * handleQueryResult and handleSaveResult.
     */
    private final SyncUdataYybClient syncUdataYybClient = new SyncUdataYybClient(this);

    private final RequestYYBDetailClient mRequestYYBDetailClient = new RequestYYBDetailClient(this);

    /**
     * Retry limit for a failed save: handleSaveResult resends only while the updateTime it is
     * given is below this value.
     */
    private static final int MAX_UPDATE_TIME = 2;

    /**
     * Shared cap for reSyncUdata and reDetailData. A request goes out while the counter is at most
     * 10, so 11 requests are allowed until clearAllWeituoInfo resets the counters.
     */
    private static final int MAX_SYNC_UDATA_TIME = 10;

    /**
     * Value of max_version in a query reply that makes handleQueryResult skip comparing and
     * parsing, and only re-login the last account.
     */
    private static final String TYPE_UDATA_EQUAL_WITH_LOCAL = "1";

    private static final float VERSION = 1.0f;

    /**
     * Step added to version after each upload, so a save sent with 1.0 leaves the local version at
     * 1.1.
     */
    private static final float ADD_VERSION_LV = 0.1f;

    /**
     * Branch list for the current user, with its accounts. It holds the normal branches plus any
     * Hong Kong/US and SDK entries kept through a merge; third-party app brokers are never stored
     * here.
     */
    final List<WeituoYYBInfo> yybList = new ArrayList<WeituoYYBInfo>();

    /**
     * User id the list in yybList was loaded or received for. handleQueryResult compares it with
     * the current user id to detect a list that belongs to someone else.
     */
    private String mYybListUserId = "";

    /**
     * Local data version. It is written into the cache file, sent with each upload and compared
     * with the server's version in handleQueryResult.
     */
    private float version = VERSION;

    /**
     * Number of list requests sent since the last clearAllWeituoInfo. Checked against
     * MAX_SYNC_UDATA_TIME.
     */
    private int reSyncUdata = 0;

    private int reDetailData = 0;

    /**
     * Fallback for the server version when the reply's version field is not numeric. Because it is
     * above VERSION, a fresh local 1.0 is never newer than an unparsable server version.
     */
    private static final float UDATA_DEFAULT_VERSION = 1.1f;

    /**
     * Single receiver for list-sync and detail events. Setting a new one replaces the old one.
     */
    private OnSyncAccountListener mOnUdataSyncSuccessListener = null;

    /**
     * JSON of the list as last confirmed by the server, either received or successfully saved.
     * saveYybInfoToUdataAndLocal skips the upload when the new JSON is identical to it.
     */
    private String mUdataJsonString = null;
    /**
     * 由交易前置主动推送，
     * 当交易前置推送过来的时候就会与之比较不同则发请求更新
     */
    private String mFlagUpUdata = "";

    /**
     * Push flag for the pending detail request. saveFlagUpYybDetail hands it to
     * RequestLatestManager and then resets it to empty.
     */
    private String mFlagUpYybDetail = "";

    /**
     * Listeners taken from the latest detail and list requests. They are kept only until the
     * matching flag is saved, then set back to null.
     */
    private PushMulDataListener mPushMulDataYybDetailListener = null;

    private PushMulDataListener mPushMulDataUDataListener = null;
    /**
     * 管理第三方券商表信息
     */
    private WeituoQsTableInfoManager mWeituoQsTableInfoManager = new WeituoQsTableInfoManager(this);

    /**
     * Holds the branches of SDK-supported brokers separately from yybList. addAccount and
     * delAccount route AccountSDK entries here.
     */
    private WeituoQsSDKYYBInfoManager mWeituoQsSDKYYBInfoManager = new WeituoQsSDKYYBInfoManager();

    /**
     * Callbacks for a finished list sync, and for branch details that have arrived.
     * onReceiveYYBDetail is also called with null after every local load.
     */
    interface OnSyncAccountListener {
        void onUdataSyncSuccess();

        void onReceiveYYBDetail(StuffBaseStruct struct);
    }

    void setOnUdataSyncSuccessListener(OnSyncAccountListener listener) {
        mOnUdataSyncSuccessListener = listener;
    }

    /**
     * 解析营业部列表
     */
    void updateYyblist(List<HashMap<String, String>> list) {
        if (list != null && !list.isEmpty()) {
            final int size = list.size();
            for (int i = 0; i < size; i++) {
                Map<String, String> map = list.get(i);
                parseYybInfo(map);
            }
        }
        SPConfig.saveLongSPValue(HexinApplication.getHxApplication(), "_sp_request_time",
                "sp_key_yybdetail_requesttime", System.currentTimeMillis());

        if (filterInvalidYYB()) {
            saveYybInfoToUdataAndLocal();
        }
    }

    /**
     * 过滤无效的yyb对象，不支持SDK且没有详细信息的yybinfo视为无效
     */
    private boolean filterInvalidYYB() {
        // Removes every branch that is neither an SDK broker (judged by getzb) nor carrying detail
        // info. Returns true when at least one entry was removed, so the caller knows the stored
        // data changed.
        boolean isNeedSaveFile = false;
        synchronized (yybList) {
            Iterator<WeituoYYBInfo> iterator = yybList.iterator();
            while (iterator.hasNext()) {
                WeituoYYBInfo info = iterator.next();
                if (!WeituoYYBInfo.isSupportSDKQS(info.getzb) && !info.isHaveDetailInfo()) {
                    iterator.remove();
                    isNeedSaveFile = true;
                }
            }
        }
        return isNeedSaveFile;
    }

    /**
     * 是否需要请求yybdetail信息
     */
    boolean weartherNeedRequestYYBDetail() {
        // True as soon as one branch lacks detail info. An empty list returns false, so no detail
        // request is needed.
        synchronized (yybList) {
            for (WeituoYYBInfo info : yybList) {
                if (!info.isHaveDetailInfo()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 根据qsid获取第一个营业部信息
     */
    WeituoYYBInfo getYYBInfoById(String qsid) {
        // Matches on qsid only and returns the earliest match in list order. parseYybInfo uses it
        // for ZZ-type rows, where one broker can sit under several wtid values.
        synchronized (yybList) {
            for (WeituoYYBInfo yybInfo : yybList) {
                if (yybInfo.qsid.equals(qsid)) {
                    return yybInfo;
                }
            }
            return null;
        }
    }

    private WeituoYYBInfo getYYBInfoById(String wtId, String qsId) {
        synchronized (yybList) {
            for (WeituoYYBInfo yybInfo : yybList) {
                if (yybInfo.wtid.equals(wtId) && yybInfo.qsid.equals(qsId)) {
                    return yybInfo;
                }
            }
            return null;
        }
    }

    /**
     * Same-branch test delegated to WeituoYYBInfo.isSameYYB, which decides for itself how wtid and
     * qsid are compared. Returns the first match, or null.
     */
    WeituoYYBInfo getYYBInfoAutoJudgeZZType(String wtId, String qsId) {
        synchronized (yybList) {
            Iterator<WeituoYYBInfo> iterator = yybList.iterator();
            while (iterator.hasNext()) {
                WeituoYYBInfo weituoYYBInfo = iterator.next();
                if (weituoYYBInfo.isSameYYB(wtId, qsId)) {
                    return weituoYYBInfo;
                }
            }
            return null;
        }
    }

    /**
     * Finds the branch by qsid when getzb marks the ZZ type, otherwise by wtid plus qsid. It then
     * overwrites every field from the map. Missing keys become empty strings, except yybfunc,
     * which defaults to "1", and pluginverandroid, which defaults to "0". A new, unlisted object
     * is returned when no branch matches.
     */
    WeituoYYBInfo parseYybInfo(Map<String, String> map) {
        final String wtid = WeiTuoUtil.filterNullStringToEmpty(map.get("wtid"));
        final String qsid = WeiTuoUtil.filterNullStringToEmpty(map.get("qsid"));
        WeituoYYBInfo info = null;
        final String strGetzb = WeiTuoUtil.filterNullStringToEmpty(map.get("getzb"));
        if (WeituoYYBInfo.isZZType(strGetzb)) {
            info = getYYBInfoById(qsid);
        } else {
            info = getYYBInfoById(wtid, qsid);
        }

        if (info == null) {
            info = new WeituoYYBInfo();
        }
        info.yybname = WeiTuoUtil.filterNullStringToEmpty(map.get("yybname"));
        info.accountType = WeiTuoUtil.filterNullStringToEmpty(map.get("accounttype"));
        info.wtid = wtid;
        info.qsid = qsid;
        info.dtkltype = WeiTuoUtil.filterNullStringToEmpty(map.get("dtkltype"));
        info.area = WeiTuoUtil.filterNullStringToEmpty(map.get("area"));
        info.qsname = WeiTuoUtil.filterNullStringToEmpty(map.get("qsname"));
        info.pinyin = WeiTuoUtil.filterNullStringToEmpty(map.get("pinyin"));
        info.getzb = WeiTuoUtil.filterNullStringToEmpty(map.get("getzb"));
        info.zztype = WeiTuoUtil.filterNullStringToEmpty(map.get("zztype"));
        info.yybfunc = map.get("yybfunc") == null ? "1"
                : map.get("yybfunc");
        info.pluginUrl = WeiTuoUtil.filterNullStringToEmpty(map.get("pluginurlandroid"));
        info.pluginVersion = map.get("pluginverandroid") == null ? "0"
                : map.get("pluginverandroid");
        // Pushes the fresh broker name down to every account of this branch, so the accounts stay
        // consistent with qsname.
        info.updateAllAccountQsName(info.qsname);
        return info;
    }

    /**
     * Puts the branch at the head of the list unless one with the same wtid and qsid already
     * exists. Returns true only when it was added, so a duplicate key never enters the list twice.
     */
    private boolean insertYybInfo(WeituoYYBInfo info) {
        synchronized (yybList) {
            int size = yybList.size();
            boolean hasSame = false;
            for (int i = 0; i < size; i++) {
                if (yybList.get(i).wtid.equals(info.wtid) && yybList.get(i).qsid.equals(info.qsid)) {
                    hasSame = true;
                    break;
                }
            }

            if (!hasSame) {
                // 此处只允许一个相同yybinfo
                yybList.add(0, info);
            }
            return !hasSame;
        }
    }

    /**
     * Drops only the first entry that isSameYYB reports equal; null input is ignored.
     */
    private void deleteYybInfo(WeituoYYBInfo info) {
        if (info == null) {
            return;
        }
        synchronized (yybList) {
            Iterator<WeituoYYBInfo> iterator = yybList.iterator();
            while (iterator.hasNext()) {
                WeituoYYBInfo weituoYYBInfo = iterator.next();
                if (weituoYYBInfo != null && weituoYYBInfo.isSameYYB(info)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Routes the account by its type: third-party app accounts go to the broker table, SDK
     * accounts go to the SDK manager, and all others go to yybList. Nothing here saves third-party
     * or SDK data. Hong Kong/US accounts are always written to the local file only, never
     * uploaded. Other accounts are uploaded and written locally only when saveUdata is true.
     */
    void addAccount(BaseAccount account, boolean saveUdata) {
        if (account == null || account.getWeituoYYBInfo() == null) {
            return;
        }

        WeituoYYBInfo hostInfo = account.getWeituoYYBInfo();
        if (account instanceof AccountThird) {
            if (hostInfo instanceof QsAppInfo) {
                mWeituoQsTableInfoManager.addQsAppInfo((QsAppInfo) hostInfo);
            }
        } else if (account instanceof AccountSDK) {
            mWeituoQsSDKYYBInfoManager.insertQsSDKYYBInfo(hostInfo);
        } else {
            // Reuses the branch already in the list when there is one. Otherwise the account's own
            // branch object is inserted with the account attached, so the same branch is never
            // added twice.
            WeituoYYBInfo hostCopyInfo = getYYBInfoAutoJudgeZZType(hostInfo.wtid, hostInfo.qsid);

            if (hostCopyInfo == null) {
                hostInfo.addAccount(account);
                insertYybInfo(hostInfo);
            } else {
                hostCopyInfo.addAccount(account);
            }

            // 港美股账户只保存在本地
            boolean isNeedSaveLocal = account instanceof AccountUS || account instanceof AccountHK;
            if (isNeedSaveLocal) {
                saveYybInfoToLocal();
            } else if (saveUdata) {
                saveYybInfoToUdataAndLocal();
            }
        }
    }

    /**
     * Mirrors addAccount. The account is removed from its own branch object and from the listed
     * copy, and the copy is deleted once its account list is empty. An SDK deletion is written to
     * the SDK local file at once; normal accounts are saved and uploaded only when saveUdata is
     * true. Third-party deletions are not persisted here.
     */
    void delAccount(BaseAccount account, boolean saveUdata) {
        if (account == null || account.getWeituoYYBInfo() == null) {
            return;
        }

        WeituoYYBInfo hostInfo = account.getWeituoYYBInfo();
        if (account instanceof AccountThird) {
            if (hostInfo instanceof QsAppInfo) {
                mWeituoQsTableInfoManager.deleteQsAppInfo((QsAppInfo) hostInfo);
            }
        } else if (account instanceof AccountSDK) {
            mWeituoQsSDKYYBInfoManager.deleteQsSDKYYBInfo(hostInfo);
            mWeituoQsSDKYYBInfoManager.saveQsSDKYYBInfoToLocal();
        } else {
            hostInfo.removeSameAccount(account);

            // 双仲模式删除一个账户时 判断该qsid的账户列表是否被清空，是则删除该qsinfo
            WeituoYYBInfo hostCopyInfo = getYYBInfoAutoJudgeZZType(hostInfo.wtid, hostInfo.qsid);
            if (hostCopyInfo != null) {
                hostCopyInfo.removeSameAccount(account);
                List<BaseAccount> accountList = hostCopyInfo.getAccountList();
                if (accountList.size() <= 0) {
                    deleteYybInfo(hostCopyInfo);
                }
            }

            if (saveUdata) {
                saveYybInfoToUdataAndLocal();
            }
        }
    }

    /**
     * Applies only to AccountHS accounts. It finds the stored account with the same number,
     * account type and nature type in the listed branch, and copies isSynccc onto it. Returns
     * false for other types, when no branch exists, or when no account matches. Nothing is saved
     * here.
     */
    boolean setAccountSynchState(BaseAccount account) {
        if (account == null || account.getWeituoYYBInfo() == null) {
            return false;
        }

        WeituoYYBInfo hostInfo = account.getWeituoYYBInfo();
        boolean isSuccess = false;
        if (account instanceof AccountHS) {
            WeituoYYBInfo hostCopyInfo = getYYBInfoAutoJudgeZZType(hostInfo.wtid, hostInfo.qsid);
            if (hostCopyInfo != null) {
                List<BaseAccount> accountList = hostCopyInfo.getAccountList();
                if (accountList.size() > 0) {
                    for (BaseAccount account2 : accountList) {
                        if (account2 != null && account2.isMe(account.getAccount(), account.getAccountType(), account.getAccountNatureType())) {
                            account2.setSynccc(account.isSynccc);
                            isSuccess = true;
                            break;
                        }
                    }
                }
            }
        }
        return isSuccess;
    }

    /**
     * Skips the upload when the list's JSON equals the last server-confirmed JSON. For example, a
     * list that was just received and not changed is not sent back. Otherwise it sends the current
     * version, then adds ADD_VERSION_LV, so 1.0 goes out and 1.1 remains locally. The incremented
     * version is what the local file stores.
     */
    void saveYybInfoToUdataAndLocal() {
        String jsonString = syncUdataYybClient.createUdataJsonString(yybList);
        if (!TextUtils.isEmpty(mUdataJsonString) && TextUtils.equals(mUdataJsonString, jsonString)) {
            // 每次保存数据前判断数据和之前保存的或者从缓存中读取的数据是否发生变化，如发生变化则保存同步
            return;
        }

        syncUdataYybClient.requestSave(jsonString, version);
        version += ADD_VERSION_LV;

        // 发出同步请求后保存一次到本地
        saveYybInfoToLocal();
    }

    /**
     * Parses value as a float when HexinUtils.isNumerical accepts it, otherwise returns
     * defaultValue. For example, "1.3" gives 1.3, and null or "abc" gives the default.
     */
    private float amendVersionValue(String value, float defaultValue) {
        float versionValue = defaultValue;
        if (HexinUtils.isNumerical(value)) {
            versionValue = Float.parseFloat(value);
        }
        return versionValue;
    }

    /**
     * 从本地读取券商及营业部信息
     */
    void loadLocalWeituoYYBInfo() {
        mWeituoQsTableInfoManager.loadQsAppInfo();
        mWeituoQsSDKYYBInfoManager.loadQsSDKYYBInfo();
        loadYYBInfo();
    }

    /**
     * 多用户情况下，未缓存营业部列表，则请求刷新营业部列表，确保数据正常
     */
    void requestUdataYYBInfoByLocalFileState() {
        // Asks the server for the list only when the current user has no cache file yet. It passes
        // an empty flag and no listener.
        if (!isFileExist(getFileName("weituonew_third_new.dat"))) {
            requestUdataYYBInfo(true, "", null);
        }
    }

    /**
     * 从服务器请求营业部列表
     */
    void requestUdataYYBInfo(boolean isCountTime, String flag, PushMulDataListener listener) {
        if (listener != null) {
            mPushMulDataUDataListener = listener;
        }
        mFlagUpUdata = flag;
        if (reSyncUdata > MAX_SYNC_UDATA_TIME || MiddlewareProxy.isUserInfoTemp()) {
            return;
        }
        reSyncUdata++;
        syncUdataYybClient.requestGet(isCountTime, this.version);
    }

    /**
     * 请求营业部详细数据
     */
    boolean requestYYBDetail(boolean self, int functionId, int subId, int requestType, String flag, PushMulDataListener listener) {
        if (listener != null) {
            mPushMulDataYybDetailListener = listener;
        }
        mFlagUpYybDetail = flag;
        if (reDetailData > MAX_SYNC_UDATA_TIME) {
            return false;
        }
        reDetailData++;
        return mRequestYYBDetailClient.requestYyb(self, functionId, subId, requestType);
    }

    /**
     * Looks only in the app's internal files directory, the same place the cache is read from and
     * written to.
     */
    static boolean isFileExist(String fileName) {
        File directory = HexinApplication.getHxApplication().getFilesDir();
        File file = new File(directory, fileName);
        return file.exists();
    }

    /**
     * Prefixes the key with the trimmed user name and an underscore, so each user gets a separate
     * cache file. For example, user name " u1 " and key weituonew_third_new.dat give
     * u1_weituonew_third_new.dat. With no user info, the bare key is used.
     */
    static String getFileName(String key) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            String userName = userInfo.getUserName().trim();
            String newKey = userName + "_" + key;
            return newKey;
        }
        return key;
    }

    /**
     * Notifies the listener with null whether or not the load succeeded, so the UI can refresh
     * from whatever yybList now holds.
     */
    private synchronized boolean loadYYBInfo() {
        boolean result = loadYYBInfoNew();
        if (mOnUdataSyncSuccessListener != null) {
            mOnUdataSyncSuccessListener.onReceiveYYBDetail(null);
        }
        return result;
    }

    /**
     * Returns false when the file is missing or cannot be read. It returns true once the bytes
     * were read, even if the JSON fails to parse. runDes with false reverses the transform that
     * saveYybInfoToLocal applies with true before writing.
     */
    private synchronized boolean loadYYBInfoNew() {
        String fileName = getFileName("weituonew_third_new.dat");
        boolean exist = isFileExist(fileName);
        if (!exist) {
            return false;
        }
        byte[] data = FileConfig.getFileBuffer(HexinApplication.getHxApplication(), fileName);
        if (data == null) {
            return false;
        }
        WeiTuoUtil.runDes(data, 0, data.length, false);
        synchronized (yybList) {
            try {
                JSONObject object = new JSONObject(new String(data, "utf-8"));
                version = amendVersionValue(object.optString("version"),
                        VERSION);
                JSONArray array = object.optJSONArray("yyblist");
                // The list is replaced only when the cached array is non-empty; an empty cache
                // leaves the in-memory list as it was. mYybListUserId is taken from the user
                // logged in at load time.
                if (WeiTuoUtil.getJsonArraySize(array) > 0) {
                    yybList.clear();
                    mYybListUserId = MiddlewareProxy.getUserId();
                    final int size = array.length();
                    for (int i = 0; i < size; i++) {
                        WeituoYYBInfo info = WeituoYYBInfo.parseWeituoYYBInfoFromCache(array
                                .getJSONObject(i));
                        Map<String, QsAppInfo> qsAppTable = mWeituoQsTableInfoManager.getQsAppTable();
                        if (qsAppTable.get(info.qsid) != null) {
                            info.supportType = qsAppTable.get(info.qsid).supportType;
                        }
                        yybList.add(info);
                    }
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            } catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
        }
        return true;
    }

    /**
     * Writes the version and each branch under the same keys that parseYybInfo reads, adding each
     * account through putValueIntoJsonObject. It then runs runDes with true and overwrites the
     * per-user file. IO and other errors are only logged, so a failed write leaves the old file
     * behind without telling the caller.
     */
    void saveYybInfoToLocal() {
        synchronized (yybList) {
            try {
                JSONObject rootObj = new JSONObject();
                rootObj.put("version", "" + version);
                int size = yybList.size();
                JSONArray yybArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    JSONObject yybObject = new JSONObject();
                    WeituoYYBInfo info = yybList.get(i);
                    yybObject.put("area", info.area);
                    yybObject.put("qsname", info.qsname);
                    yybObject.put("pinyin", info.pinyin);
                    yybObject.put("yybname", info.yybname);
                    yybObject.put("accounttype", info.accountType);
                    yybObject.put("wtid", info.wtid);
                    yybObject.put("qsid", info.qsid);
                    yybObject.put("dtkltype", info.dtkltype);
                    yybObject.put("getzb", info.getzb);
                    yybObject.put("zztype", info.zztype);
                    yybObject.put("yybfunc", info.yybfunc);
                    yybObject.put("pluginurlandroid", info.pluginUrl);
                    yybObject.put("pluginverandroid", info.pluginVersion);
                    JSONArray account_array = new JSONArray();
                    List<BaseAccount> accountList = info.getAccountList();
                    for (BaseAccount account : accountList) {
                        JSONObject account_obj = new JSONObject();
                        account.putValueIntoJsonObject(account_obj, true);
                        account_array.put(account_obj);
                    }
                    yybObject.put("accountlist", account_array);
                    yybArray.put(yybObject);
                }
                rootObj.put("yyblist", yybArray);
                byte[] data = rootObj.toString().getBytes();
                WeiTuoUtil.runDes(data, 0, data.length, true);
                String fileName = getFileName("weituonew_third_new.dat");
                OutputStream outputStream = FileConfig.openFileOutputStream(HexinApplication.getHxApplication(),
                        fileName);
                DataOutputStream dos = new DataOutputStream(outputStream);
                try {
                    dos.write(data);
                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "saveInfo IOException " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "saveInfo Exception " + e.getMessage());
            }
        }
    }

    /**
     * 合并营业部信息
     *
     * @param yyblist     服务器更新下来的营业部信息
     * @param oldInfoList 本地缓存的信息
     * @return 是否需要退出重新登录
     */
    private boolean mergeYYBListInfo(List<WeituoYYBInfo> yyblist, List<WeituoYYBInfo> oldInfoList) {
        // Reads the last selected account. shouldLogOut stays true unless some account received
        // from the server, in the same branch as that account, is that account. If either list is
        // null, nothing is merged and true is returned. oldInfoList is changed here: Hong Kong/US
        // and SDK entries are moved out of it and appended to yyblist.
        BaseAccount lastAccount = WeituoAccountUtils.getLastSelectAccount(119);
        WeituoYYBInfo lastSelectYyb = null;
        if (lastAccount != null) {
            lastSelectYyb = lastAccount.getWeituoYYBInfo();
        }
        boolean shouldLogOut = true;
        if (WeiTuoUtil.isAllObjectNotNull(yyblist, oldInfoList)) {
            ArrayList<WeituoYYBInfo> ganMeiGuInfoList = new ArrayList<WeituoYYBInfo>();
            ArrayList<WeituoYYBInfo> qsSDKYYBList = new ArrayList<WeituoYYBInfo>();
            // 保留港美股及SDK券商信息
            filterGangMeiGuAndGuanGanSDKYYBs(ganMeiGuInfoList, qsSDKYYBList, oldInfoList);
            final int size1 = yyblist.size();
            final int size2 = oldInfoList.size();
            // 后台请求下来的accountlist中只包含服务器部分信息，没有和本地信息做合并
            // 服务器请求下来的信息更新到accountlist
            for (int i = 0; i < size1; i++) {
                WeituoYYBInfo yfwdInfo = yyblist.get(i);
                // 查找上次登录账户对应的营业部是否已被删除,则退出重新登录
                List<BaseAccount> accountList = yfwdInfo.getAccountList();
                for (BaseAccount baseAccount : accountList) {
                    if (yfwdInfo.isSameYYB(lastSelectYyb) && lastAccount != null
                            && lastAccount.isMe(baseAccount)) {
                        shouldLogOut = false;
                    }
                }
                // For each branch present in both lists, the cached qsname wins over the server's,
                // and the saved password state, password and times are copied onto the server's
                // accounts.
                for (int j = 0; j < size2; j++) {
                    WeituoYYBInfo cfwdInfo = oldInfoList.get(j);
                    if (yfwdInfo.isSameYYB(cfwdInfo)) {
                        // 使用本地缓存的qsname
                        yfwdInfo.qsname = cfwdInfo.qsname;
                        mergeSameAccountInfo(yfwdInfo.getAccountList(),
                                cfwdInfo.getAccountList());
                    }
                }
            }
            // 去除相同的券商信息
            filterSameYYBInfo(ganMeiGuInfoList);

            yyblist.addAll(ganMeiGuInfoList);
            yyblist.addAll(qsSDKYYBList);
        }
        return shouldLogOut;
    }

    /**
     * 合并相同的账户信息，将本地缓存账户的密码保存状态、密码及登录、选择时间更新到服务器下来的账户中
     *
     * @param yyfwdAccountList 服务器下来的账户列表
     * @param cfwdAccountList  本地缓存的账户列表
     */
    private void mergeSameAccountInfo(List<BaseAccount> yyfwdAccountList, List<BaseAccount> cfwdAccountList) {
        // Only accounts matching on account number, account type and nature type are merged.
        // Nested loops, so every pair is checked; a server account matching several cached ones
        // ends up with the values of the last match.
        if (WeiTuoUtil.isAllObjectNotNull(yyfwdAccountList, cfwdAccountList)) {
            for (BaseAccount yfAccount : yyfwdAccountList) {
                for (BaseAccount hfAccount : cfwdAccountList) {
                    if (yfAccount.isMe(hfAccount.getAccount(), hfAccount.getAccountType(), hfAccount.getAccountNatureType())) {
                        yfAccount.setSaveComPWD(hfAccount.isSaveComPWD());
                        yfAccount.setComPWDText(hfAccount.getComPWDText());
                        yfAccount.setLoginSuccessTime(hfAccount.getLoginSuccessTime());
                        yfAccount.setLastSelectTime(hfAccount.getLastSelectTime());
                    }
                }
            }
        }
    }

    /**
     * 过滤港美股账户及SDK券商的信息添加到指定的list,并且从oldInfoList里删除相应内容
     */
    private void filterGangMeiGuAndGuanGanSDKYYBs(ArrayList<WeituoYYBInfo> ganMeiGuInfoList,
                                                  List<WeituoYYBInfo> qsSDKYYBList, List<WeituoYYBInfo> oldInfoList) {
        // A removal shifts later items down, so the index is stepped back and the size re-read.
        // For example, with [HkUs, B]: at i=0 the HkUs entry is removed, i becomes -1 and then 0,
        // and B is still checked. Hong Kong/US entries are tested first, so an entry that is both
        // goes to ganMeiGuInfoList.
        if (oldInfoList != null) {
            int size2 = oldInfoList.size();
            for (int i = 0; i < size2; i++) {
                WeituoYYBInfo cfwdInfo = oldInfoList.get(i);
                // 过滤港美股账户信息
                if (HkUsYYBInfoManager.isGmgQsWeiTuoYYBInfo(cfwdInfo)) {
                    ganMeiGuInfoList.add(cfwdInfo);
                    oldInfoList.remove(i);
                    // 移除后数组下标刷新
                    size2 = oldInfoList.size();
                    i--;
                } else if (WeituoYYBInfo.isSupportSDKQS(cfwdInfo.getzb)) {
                    qsSDKYYBList.add(cfwdInfo);
                    oldInfoList.remove(i);
                    size2 = oldInfoList.size();
                    i--;
                }
            }
        }
    }

    /**
     * Keeps the first entry for each qsid. j walks backwards from the end, so removing at j never
     * shifts an index not yet visited. For example, qsids [a, b, a, a] end up as [a, b].
     */
    private void filterSameYYBInfo(List<WeituoYYBInfo> yybList) {
        // 同一个券商只保留一条数据，后面重复的券商数据remove
        if (yybList != null && yybList.size() > 1) {
            for (int i = 0; i < yybList.size(); i++) {
                WeituoYYBInfo i_info = yybList.get(i);
                for (int j = yybList.size() - 1; j > i; j--) {
                    WeituoYYBInfo j_info = yybList.get(j);
                    if (j_info != null && i_info != null && TextUtils.equals(i_info.qsid, j_info.qsid)) {
                        yybList.remove(j);
                    }
                }
            }

        }
    }

    /**
     * @param yybList 最新请求下来的营业部信息
     */
    private void notifyNewYYBListReceive(List<WeituoYYBInfo> yybList) {
        // A null list (a failed parse) leaves everything unchanged. Under the list lock, it
        // merges, swaps in the new list with the current user id, notifies the listener, and
        // records the new JSON as the confirmed baseline. The baseline stops an unchanged list
        // from being uploaded again. Bindings are checked afterwards, outside the lock.
        if (yybList == null) {
            return;
        }
        boolean shouldLogOut = false;
        synchronized (this.yybList) {
            String newUserId = MiddlewareProxy.getUserId();
            shouldLogOut = mergeYYBListInfo(yybList, this.yybList);
            // 保存下最新的yyb之后再做屏蔽的判断
            this.yybList.clear();
            mYybListUserId = newUserId;
            this.yybList.addAll(yybList);
            if (mOnUdataSyncSuccessListener != null) {
                mOnUdataSyncSuccessListener.onUdataSyncSuccess();
            }

            mUdataJsonString = syncUdataYybClient.createUdataJsonString(this.yybList);
        }

        checkAndUpdateBindingPwd();
        if (WeiTuoUtil.isInWeituoPage()) {
            int instanceid = MiddlewareProxy.getCurrentPageId();
            // Logs out the HS account and opens the login page only while a trading page is
            // showing, the current page id is not one of the three listed, and the merge found the
            // last selected account gone.
            if (instanceid != 2602 &&
                    instanceid != 2250 &&
                    instanceid != 2644
                    && shouldLogOut) {
                WeiTuoUtil.logoutHSAccount();
                WeituoSwitchAccountManager.getInstance().gotoWeituoLoginFirst(null);

            }
        }
    }

    /**
     * Resets the list, version and user id, clears the broker table, lets the detail client drop
     * its pending state, and zeroes both request counters. The SDK manager's data is left as it
     * is.
     */
    void clearAllWeituoInfo() {
        synchronized (yybList) {
            yybList.clear();
            version = VERSION;
            mYybListUserId = "";
        }
        mWeituoQsTableInfoManager.clear();
        mRequestYYBDetailClient.onRemove();
        reSyncUdata = 0;
        reDetailData = 0;
    }

    /**
     * Sets the runtime sync flag with fixed arguments, then passes on the pending push flag
     * through saveFlagUpUdata.
     */
    private void updateSuccessFlag() {
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            MiddlewareProxy.getmRuntimeDataManager().setFlagForSyncRequest(
                    4,
                    HexinApplication.getHxApplication(),
                    2);
        }
        saveFlagUpUdata();
    }

    /**
     * Hands the stored flag and listener to RequestLatestManager under a key based on the user id,
     * then clears both so each flag is saved once.
     */
    private void saveFlagUpUdata() {
        final String type_flag = MiddlewareProxy.getUserId() + "_udata_update";
        RequestLatestManager.getInstance().saveFlag(mFlagUpUdata,
                type_flag,
                mPushMulDataUDataListener,
                "upUdata");
        mPushMulDataUDataListener = null;
        mFlagUpUdata = "";
    }

    /**
     * Acts only on code "0"; other codes are ignored. Empty items mean the server holds nothing,
     * so all local data is cleared. A max_version of TYPE_UDATA_EQUAL_WITH_LOCAL skips comparing
     * and only re-logins. Otherwise, a local version above the server's uploads the local list; an
     * equal or lower one adopts the server's list. For example, local 1.3 against server 1.1
     * uploads with 1.3 and then sets version to 1.2.
     */
    void handleQueryResult(PageData result, boolean autoRequestYybDetail) {
        if ("0".equals(result.code)) {
            Vector<HashMap<String, String>> vector = result.items;
            if (vector.isEmpty()) {
                clearAllWeituoInfo();
                return;
            }
            HashMap<String, String> map = vector.get(0);
            String maxVersion = map.get("max_version");
            if (!TYPE_UDATA_EQUAL_WITH_LOCAL.equals(maxVersion)) {
                float rv = amendVersionValue(map.get("version"),
                        UDATA_DEFAULT_VERSION);
                float lv = version;
                String currentUserId = MiddlewareProxy.getUserId();
                // An empty current user id, or a list recorded for a different non-empty user id,
                // is treated as foreign and cleared. When both ids are known, the mismatch is also
                // recorded as a behavior string.
                boolean isExceptionUserId = TextUtils.isEmpty(currentUserId)
                        || !TextUtils.isEmpty(mYybListUserId)
                        && !TextUtils.equals(mYybListUserId, currentUserId);
                if (isExceptionUserId) {
                    if (WeiTuoUtil.isAllStringNotEmpty(currentUserId, mYybListUserId)) {
                        MiddlewareProxy.saveBehaviorStr(String.format("exception_yyb_update_%s_%s", mYybListUserId, currentUserId));
                    }
                    clearAllWeituoInfo();
                }
                if (lv > rv) {
                    syncUdataYybClient.requestSave(syncUdataYybClient.createUdataJsonString(this.yybList), version);
                    version = rv + ADD_VERSION_LV;
                    saveYybInfoToLocal();
                    WeituoSwitchAccountManager.getInstance().reloginLastAccount(true, false);
                } else {
                    // Adopts the server version before notifying. If parsing fails and yields
                    // null, the version and success flag are still updated, but the list stays
                    // untouched. This path returns early, so updateSuccessFlag runs once per
                    // reply.
                    List<WeituoYYBInfo> yybList = parseUdataContent(result.value);
                    version = rv;
                    updateSuccessFlag();
                    notifyNewYYBListReceive(yybList);
                    if (autoRequestYybDetail) {
                        requestYYBDetail(true, 2019, 2019, 1803, "", null);
                    }
                    return;
                }
            } else {
                WeituoSwitchAccountManager.getInstance().reloginLastAccount(true, false);
            }
            updateSuccessFlag();
        }
    }


    /**
     * Takes the server's version from the first item when present, falling back to VERSION if it
     * is not numeric. On a failure code it resends while updateTime is below MAX_UPDATE_TIME. On
     * success it resets the client's retry count and records the saved JSON as the new baseline.
     */
    void handleSaveResult(PageData result, int updateTime) {
        Vector<HashMap<String, String>> vector = result.items;
        if (!vector.isEmpty()) {
            HashMap<String, String> map = vector.get(0);
            version = amendVersionValue(map.get("version"), VERSION);
        }

        if (!"0".equals(result.code)) {
            if (updateTime < MAX_UPDATE_TIME) {
                syncUdataYybClient.requestSave(syncUdataYybClient.createUdataJsonString(this.yybList), version);
                version += ADD_VERSION_LV;
                saveYybInfoToLocal();
            }
        } else {
            syncUdataYybClient.setUpdateTime(0);
            mUdataJsonString = syncUdataYybClient.createUdataJsonString(this.yybList);
        }
    }

    /**
     * URL-decodes the content first. A malformed escape sequence only logs, and the raw text is
     * parsed as is. Returns null for null input or a JSON error, an empty list for an empty array,
     * and otherwise every entry that parsed to a non-null branch.
     */
    private List<WeituoYYBInfo> parseUdataContent(String content) {
        if (content == null) {
            return null;
        }
        try {
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e2) {
            Log.printStackTrace(e2);
            content = null;
        } catch (IllegalArgumentException e) {
            Log.printStackTrace(e);
        }

        if (content == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(content);
            if (array.length() == 0) {
                return new ArrayList<WeituoYYBInfo>();
            }

            ArrayList<WeituoYYBInfo> wtList = new ArrayList<WeituoYYBInfo>();

            for (int i = 0; i < array.length(); i++) {
                WeituoYYBInfo info = WeituoYYBInfo.parseWeituoYYBInfoFromUdata((JSONObject) array
                        .get(i));
                if (info != null) {
                    wtList.add(info);
                }
            }
            return wtList;
        } catch (JSONException e) {
            Log.printStackTrace(e);
            return null;
        }
    }

    /**
     * Forwards detail results to the current listener, if any; there is no queuing when none is
     * set.
     */
    void notifyYYBDetialReceiveSuccess(StuffBaseStruct struct) {
        if (mOnUdataSyncSuccessListener != null) {
            mOnUdataSyncSuccessListener.onReceiveYYBDetail(struct);
        }
    }

    /**
     * Same one-shot hand-off as saveFlagUpUdata, but with the detail flag and listener.
     */
    void saveFlagUpYybDetail() {
        final String type_flag = MiddlewareProxy.getUserId() + "_yybdetail_update";
        RequestLatestManager.getInstance().saveFlag(mFlagUpYybDetail,
                type_flag,
                mPushMulDataYybDetailListener,
                "upYybDetail");
        mPushMulDataYybDetailListener = null;
        mFlagUpYybDetail = "";
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the branches. Each
     * account with a non-null number is stamped with its branch's qsid, qsname, wtid and account
     * type text. SDK broker accounts are appended next, then broker table accounts.
     */
    List<BaseAccount> getAllAccountsInCurrentUser() {
        List<BaseAccount> result = new ArrayList<BaseAccount>();
        int size = WeiTuoUtil.getListSize(yybList);
        for (int i = 0; i < size; i++) {
            WeituoYYBInfo info = yybList.get(i);
            if (info != null) {
                List<BaseAccount> accounts = info.getAccountList();
                int accountSize = WeiTuoUtil.getListSize(accounts);
                for (int j = 0; j < accountSize; j++) {
                    BaseAccount account = accounts.get(j);
                    // 添加账户时保证每一条数据的正确性，防止数据乱掉带入
                    if (account != null && account.getAccount() != null) {
                        account.setQsId(info.qsid);
                        account.setQsName(info.qsname);
                        account.setWtId(info.wtid);
                        account.setAccountTypeName(info.getAccountTypeText(account.getAccountType()));
                        result.add(account);
                    }
                }
            }
        }
        // 加入sdk中存入的券商数据
        mWeituoQsSDKYYBInfoManager.addQsSDKYYBAccounts(result);
        mWeituoQsTableInfoManager.addQsTableAccounts(result);// 加入交易券商数据
        return result;
    }

    /**
     * Compares the user's bindings with the accounts that still exist. If at most one binding is
     * still backed by an account, all binding data for the user is cleared. Otherwise, bindings
     * whose accounts are gone are removed and the rest are saved and pushed down.
     */
    private void checkAndUpdateBindingPwd() {
        String userId = MiddlewareProxy.getUserId();
        ArrayList<BindingWTInfo> bindingInfos = (ArrayList<BindingWTInfo>) YKBindingAccountsManager.getInstance().getUserHasBindindWTInfos(userId);
        if (bindingInfos != null && bindingInfos.size() > 0) {
            ArrayList<BindingWTInfo> currentExitBindingInfos = new ArrayList<BindingWTInfo>();
            List<BaseAccount> allAccounts = getAllAccountsInCurrentUser();
            // 筛掉绑定了但交易已经清理了的数据
            YKBindingAccountsManager.getInstance().screenOutBindingAccount(userId, allAccounts);
            if (allAccounts.size() > 0) {
                for (BaseAccount account : allAccounts) {
                    BindingWTInfo wtInfo = YKBindingAccountsManager.getInstance().getBindingWTInfoWithAccount(userId, account);
                    if (wtInfo != null) {
                        currentExitBindingInfos.add(wtInfo);
                    }
                }
            }
            if (currentExitBindingInfos.size() <= 1) {
                // 没有账户需要绑定时，不需要更新密码到底层
                YKBindingAccountsManager.getInstance().clearAllBindingData(userId);
            } else {
                ArrayList<BindingWTInfo> needRedBindingInfos = (ArrayList<BindingWTInfo>) bindingInfos.clone();
                needRedBindingInfos.removeAll(currentExitBindingInfos);
                if (needRedBindingInfos.size() > 0) {
                    for (BindingWTInfo info : needRedBindingInfos) {
                        YKBindingAccountsManager.getInstance().removeBindingWTAccount(userId, info);
                    }
                    // 保存数据到本地缓存并且更新到底层
                    YKBindingAccountsManager.getInstance().saveBindingWTInfoToCache(userId, true);
                }
            }
        }
    }

    /**
     * Returns the live list, which is also the object the methods here lock on, not a copy.
     */
    List<WeituoYYBInfo> getYybList() {
        return yybList;
    }

    /**
     * Thin delegations to the two helper managers; they keep no state of their own here.
     */
    Map<String, QsAppInfo> getQsAppTable() {
        return mWeituoQsTableInfoManager.getQsAppTable();
    }

    QsAppInfo parseQsTableInfo(Map<String, String> map) {
        return mWeituoQsTableInfoManager.parseQsInfo(map);
    }

    void addSupportSDKDataArriveListener(WeituoQsSDKYYBInfoManager.NotifySupportSDKDataArriveListener listener) {
        mWeituoQsSDKYYBInfoManager.addSupportSDKDataArriveListener(listener);
    }

    void removeSupportSDKDataArriveListener() {
        mWeituoQsSDKYYBInfoManager.removeSupportSDKDataArriveListener();
    }

    boolean isSDKYYBInfoExist(String qsid) {
        return mWeituoQsSDKYYBInfoManager.isSDKYYBInfoExist(qsid);
    }

    void updateSDKQsData() {
        mWeituoQsSDKYYBInfoManager.updateSDKQsData();
    }

    List<String> getAddressByQsId(String qsid) {
        return mWeituoQsSDKYYBInfoManager.getAddressByQsId(qsid);
    }

    boolean isSupportQsSDK(String qsid) {
        return mWeituoQsSDKYYBInfoManager.isSupportQsSDK(qsid);
    }

}
