/*
 * Keeps the current user's news favourites in two in-memory lists (full items and their action
 * keys), mirrors them in per-user JSON files under the app files directory, and syncs them with a
 * favourites web service. init registers the singleton for user-name changes and runs loadCache,
 * which reads the files and then either migrates an old-format file by uploading it or downloads
 * the server list once per user. Add, cancel, batch-cancel, fetch and upload requests run off the
 * main thread, and their responses are posted as Messages to a main-looper Handler. The Handler
 * parses each response, rewrites the lists and cache files, reports single add and cancel outcomes
 * to web pages, and then calls the one registered CollectionResponseListener.
 */
package com.evtanix.plat.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.android.component.model.ZXMode;
import com.evtanix.android.component.webjs.NotifyNativeEventToWeb;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.app.UserInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.StringUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.SPConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯收藏管理类
 * 
 */
public class ZXManager implements UserChangeListener {
    /**
     * Also returned by getUserLicense as this listener's identifier.
     */
    private static final String TAG = "ZXManager";

    // 资讯条目信息常量 begin
    /*************************************************************/
    /** 请求返回的json格式的数据的key **/
    private static final String ITEM_DATA = "itemData";

    /** 新闻标题的key */
    private static final String ALLLIKE_NEWSTITLE_KEY = "newsTitle";

    /** 新闻url的key */
    private static final String ALLLIKE_NEWSURL_KEY = "newsUrl";

    /**
     * Identifies an item in every cache format and in the item objects the server returns; the key
     * lists and isNewsInfoExist match items by this value.
     */
    public static final String ALLLIKE_ACTIONKEY_KEY = "actionKey";

    /*************************************************************/
    // 资讯条目信息常量 end

    // 网络请求相关常量 begin
    /*************************************************************/
    /** 请求成功 */
    public static final int REQUEST_SUCCESS = 0;

    public static final int ADDLIKE_MAX_SIZE = -2;

    public static final int ADDLIKE_MANAEY = -1;

    /** 获取全部收藏信息 */
    public static final int HANDLER_ALL_RESULT = 0x01;

    /** 添加收藏的结果 */
    public static final int HANDLER_INSERT_RESULT = 0x02;

    /** 删除收藏的结果 */
    public static final int HANDLER_DELETE_RESULT = 0x03;

    /** 本地收藏数据上传结果 */
    public static final int HANDLER_UPLOAD_RESULT = 0x04;

    /** 批量删除资讯收藏的结果 */
    public static final int HANDLER_DELETE_INBULK_RESULT = 0x05;

    /** 1:解析获取全部收藏返回的json数据，2：解析批量删除返回的json数据 */
    private static final int JSON_DATA_TYPE_REQUEST_ALL = 1;

    /**
     * parseAllReuqestResult treats any type other than JSON_DATA_TYPE_REQUEST_ALL the same way as
     * this one, filtering the local items instead of replacing them.
     */
    private static final int JSON_DATA_TYPE_DELETE_BATCH = 2;

    /** 网络请求连接的超时连接时长 */
    private static final int TIMEOUT = 6000;

    /** 网络请求中设置的请求的数据的格式 */
    private static final String DEFAULT_MIME_TYPE = "application/x-www-form-urlencoded";
    /*************************************************************/
    // 网络请求相关常量 end

    /** 设置收藏的最大值 */
    public static int MAX_COLLECT_SIZE = 200;

    /** 存放每个条目信息的对象的 列表 */
    private ArrayList<ZXMode> newsList = new ArrayList<ZXMode>();

    /** 用来存储actionkey的列表 */
    private ArrayList<String> mActionKeyList = new ArrayList<String>();

    /**
     * Lazily created by getInstance; init registers this same object as the user-change listener.
     */
    private static ZXManager instance = null;

    /**
     * Sends every network request; its base URL is resolved once, when the manager is constructed.
     */
    private WebInterfaceOperate mWebInterfaceOperate = null;

    // 收藏请求状态的监听器
    private CollectionResponseListener mResponseListener = null;

    /**
     * Synchronized so that concurrent first calls still create a single manager.
     */
    public static synchronized ZXManager getInstance() {
        if (instance == null) {
            instance = new ZXManager();
        }

        return instance;
    }

    /**
     * WebInterfaceOperate is an inner class, so its field initializer resolves the service URL at
     * this point.
     */
    private ZXManager() {
        mWebInterfaceOperate = new WebInterfaceOperate();
    }

    /**
     * 进行此方法，进入资讯收藏
     */
    public void init() {
        // Without user info no listener is registered, so later user-name changes do not reload
        // the caches.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userInfo.addUserChangeListener(instance);
        }

        loadCache();
    }

    /**
     * 加载本地缓存
     */
    private void loadCache() {
        // getFileName prefixes the current user name, so each user has separate files; getFile
        // already returns null for a missing file.
        File file = this.getFile(getFileName("zxALLLike.dat"));
        if (file != null && file.exists()) {
            // zxALLLike.dat holds full items and fills newsList.
            parseAllLikeCache(HexinUtils.readStringCache(file));
        }
        // zxLike.dat holds only action keys and replaces mActionKeyList.
        File actionKeyLocalCache = getFile(getFileName("zxLike.dat"));
        if (actionKeyLocalCache != null && actionKeyLocalCache.exists()) {
            parseLocalCache(HexinUtils.readStringCache(actionKeyLocalCache));
        }
        // An old-format zx.dat takes precedence: when it exists, its content overwrites both lists
        // and is uploaded, and the download branch is skipped even when the file is empty.
        File oldVersionLocalCache = getFile(getFileName("zx.dat"));
        if (oldVersionLocalCache != null && oldVersionLocalCache.exists()) {
            String oldVersionLocalCacheStr = HexinUtils.readStringCache(oldVersionLocalCache);
            if (!TextUtils.isEmpty(oldVersionLocalCacheStr)) {
                parseOldLocalCache(oldVersionLocalCacheStr);
                // When the upload succeeds, the Handler deletes zx.dat and sets the no-download
                // flag, so this branch runs only until the migration succeeds.
                uploadLocalData(oldVersionLocalCacheStr);
            }
        }
        else if (isDownUserCache()) {
            mWebInterfaceOperate.getLikes();
            setDoNotDownloadFlag();
        }

    }

    /**
     * 解析网络请求的缓存数据
     * 
     * @param content
     *            json数据
     */
    private void parseAllLikeCache(String content) {

        // Empty content leaves newsList as it was.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            // Cleared before the text is parsed, so malformed content leaves the list empty; a
            // missing key in item i stops the loop and keeps the items before it.
            newsList.clear();
            JSONObject jObject = new JSONObject(content);
            JSONArray jsonArray = jObject.getJSONArray(ITEM_DATA);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subObject = jsonArray.getJSONObject(i);
                String actionKey = subObject.getString(ALLLIKE_ACTIONKEY_KEY);
                String newsUrl = subObject.getString(ALLLIKE_NEWSURL_KEY);
                String newsTitle = subObject.getString(ALLLIKE_NEWSTITLE_KEY);
                // Items without an action key are skipped.
                if (!TextUtils.isEmpty(actionKey)) {
                    ZXMode temp = new ZXMode(newsTitle, newsUrl, actionKey);
                    newsList.add(temp);
                }
            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }

    }

    /**
     * Reads {"itemData":[key, ...]}, the format written by saveLocalActonKey.
     */
    private void parseLocalCache(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jObject = new JSONObject(content);
            JSONArray jsonArray = jObject.getJSONArray(ITEM_DATA);
            // Cleared only after the itemData array is found, so malformed content leaves the
            // previous keys in place.
            mActionKeyList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                String likeActionKey = jsonArray.getString(i);
                if (!TextUtils.isEmpty(likeActionKey)) {
                    mActionKeyList.add(likeActionKey);
                }
            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * The old format stores full item objects; each object with an action key adds one entry to
     * both lists, keeping them in step.
     */
    private void parseOldLocalCache(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        try {
            JSONObject jObject = new JSONObject(content);
            JSONArray jsonArray = jObject.getJSONArray(ITEM_DATA);
            // Both lists are cleared only after the itemData array is found.
            mActionKeyList.clear();
            newsList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subObject = jsonArray.getJSONObject(i);
                String likeActionKey = subObject.getString(ALLLIKE_ACTIONKEY_KEY);
                String newsTitle = subObject.getString(ALLLIKE_NEWSTITLE_KEY);
                String newsUrl = subObject.getString(ALLLIKE_NEWSURL_KEY);
                if (!TextUtils.isEmpty(likeActionKey)) {
                    mActionKeyList.add(likeActionKey);

                    ZXMode temp = new ZXMode(newsTitle, newsUrl, likeActionKey);
                    newsList.add(temp);
                }
            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    /**
     * 解析网络请求返回的json对象
     * 
     * @param content
     *            json字符串
     * @return 是否成功解析
     */
    protected int parseAllReuqestResult(String content, int type) {
        // Returns the server's "code" (REQUEST_SUCCESS is 0) or -1 for empty content, a missing
        // code or a JSON error; "data" is processed whatever the code is. For
        // {"code":0,"data":[...]} the lists are updated and 0 is returned.
        if (TextUtils.isEmpty(content)) {
            return -1;
        }

        try {
            JSONObject jObject = new JSONObject(content);
            int status = -1;
            // isNull is true both for an absent key and for JSON null, so the status stays -1 in
            // either case.
            if (!jObject.isNull("code")) {
                status = jObject.optInt("code");
            }

            // getJSONArray throws when "data" is absent or not an array, so the code already read
            // is dropped and -1 is returned.
            JSONArray jsonArray = jObject.getJSONArray("data");
            if (jsonArray != null) {
                if (type == JSON_DATA_TYPE_REQUEST_ALL) {
                    parseAllLikeData(jsonArray);
                }
                else {
                    parseDataAndUpdateCached(jsonArray);
                }
            }
            return status;

        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return -1;
    }

    /**
     * Keeps only the local items whose action key appears in the server's array and rebuilds the
     * key list from those items. With local keys A, B, C and a reply of ["A","C"], both lists
     * become A, C; a key with no local item is not added, and an empty newsList gives two empty
     * lists.
     */
    private void parseDataAndUpdateCached(JSONArray jsonArray) {
        if (null == jsonArray) {
            return;
        }

        ArrayList<String> tempActionKeyList = new ArrayList<String>();
        ArrayList<ZXMode> tempNewsList = new ArrayList<ZXMode>();

        if (newsList != null && newsList.size() > 0) {
            ArrayList<String> likeKeyList = translateToList(jsonArray);

            for (int j = 0; j < newsList.size(); j++) {
                ZXMode zxInfo = newsList.get(j);
                if (likeKeyList.contains(zxInfo.getActionKey())) {
                    tempNewsList.add(zxInfo);
                    tempActionKeyList.add(zxInfo.getActionKey());
                }
            }
        }
        // Both fields are replaced by new lists, so a list obtained earlier from getNewsList does
        // not see this update.
        mActionKeyList = tempActionKeyList;
        newsList = tempNewsList;
        // Both cache files are rewritten so that the next loadCache reads the filtered state.
        saveLocalActonKey();
        saveLocalAllLikeCache();
    }

    /**
     * optString yields "" for a missing or null element, and blank or whitespace-only keys are
     * dropped.
     */
    private ArrayList<String> translateToList(JSONArray jsonArray) {
        ArrayList<String> tempList = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            String likeActionKey = jsonArray.optString(i);
            if (!TextUtils.isEmpty(likeActionKey)
                    && TextUtils.getTrimmedLength(likeActionKey) > 0) {
                tempList.add(likeActionKey);
            }
        }

        return tempList;
    }

    /**
     * 解析返回的json数据
     * 
     * @param jsonArray
     * @throws JSONException
     */
    private void parseAllLikeData(JSONArray jsonArray) throws JSONException {
        if (null == jsonArray) {
            return;
        }

        ArrayList<ZXMode> tempNewsList = new ArrayList<ZXMode>();
        // The key list is cleared now but newsList is replaced only at the end, so an early return
        // or a JSONException from a later item leaves a partial key list, an unchanged newsList
        // and no cache write.
        mActionKeyList.clear();

        JSONObject item;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = null;
            try {
                // Each element must be a string holding a JSON object. Because every "%" becomes
                // "%25" before decoding, percent sequences come back unchanged and only "+" turns
                // into a space: "a%20b+c" becomes "a%2520b+c" and then "a%20b c".
                String str = (String) jsonArray.get(i);

                // 先转义"%"，避免解码失败
                item = new JSONObject(URLDecoder.decode(str.replaceAll("%", "%25"), "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
            // Only an UnsupportedEncodingException leaves item null; the method then returns
            // without saving anything.
            if (item == null) {
                return;
            }
            // Server items use "url" and "title", unlike the "newsUrl" and "newsTitle" keys of the
            // local caches; a missing key throws to the caller.
            String actionKey = item.getString(ALLLIKE_ACTIONKEY_KEY);
            String url = item.getString("url");
            String title = item.getString("title");
            // Unlike the cache parsers, keys are added here without an empty check.
            mActionKeyList.add(actionKey);
            ZXMode temp = new ZXMode(title, url, actionKey);
            tempNewsList.add(temp);
        }
        // newsList is cleared and refilled in place rather than reassigned, so a list obtained
        // from getNewsList shows the new contents.
        newsList.clear();
        // 将“tempNewsList”里的值全部添加到newsList
        newsList.addAll(tempNewsList);
        saveLocalActonKey();
        saveLocalAllLikeCache();
    }

    /**
     * Writes newsList as {"itemData":[...]} using ZXMode.toJson, leaving out items whose toJson
     * returns null; parseAllLikeCache reads this file back.
     */
    private void saveLocalAllLikeCache() {
        // With no items, an empty item array is written, so "zxALLLike.dat" keeps no old entries.
        if (newsList == null) {
            return;
        }
        JSONObject jObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < newsList.size(); i++) {
            ZXMode zxMode = newsList.get(i);
            JSONObject subObject = zxMode.toJson();
            if (subObject != null) {
                jsonArray.put(subObject);
            }
        }
        try {
            jObject.put(ITEM_DATA, jsonArray);

        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        String content = jObject.toString();
        // The File is built directly, not through getFile, because getFile returns null for a file
        // that does not yet exist.
        HexinUtils.writeStringCache(new File(HexinApplication.getHxApplication().getFilesDir(),
                getFileName("zxALLLike.dat")), content);
    }

    /**
     * 解析网络返回的json数据
     * 
     * @param content
     *            请求返回json数据
     * @return 是否成功
     */
    protected int parseOneRequestResult(String content) {
        // Handles add, cancel and upload replies: an optional "data" array of keys replaces
        // mActionKeyList and zxLike.dat, while newsList is left unchanged. Returns the "code"
        // value, or -1.
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        try {
            JSONObject jObject = new JSONObject(content);
            int status = -1;
            if (!jObject.isNull("code")) {
                status = jObject.optInt("code");
            }
            // optJSONArray returns null when "data" is absent, so the key list is kept and the
            // code is still returned, unlike parseAllReuqestResult.
            JSONArray jsonArray = jObject.optJSONArray("data");
            if (jsonArray != null) {
                saveActionKey(jsonArray);
            }
            return status;
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return -1;
    }

    /**
     * The list is cleared first, so a JSONException part way through leaves a partial list, skips
     * the file write and makes parseOneRequestResult return -1.
     */
    private void saveActionKey(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return;
        }
        mActionKeyList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            String likeActionKey = jsonArray.getString(i);
            if (!TextUtils.isEmpty(likeActionKey)) {
                mActionKeyList.add(likeActionKey);
            }
        }
        saveLocalActonKey();
    }

    /**
     * Per-user flag keyed by user id; the default true means the server list has not yet been
     * downloaded for this user.
     */
    private boolean isDownUserCache() {
        return SPConfig.getBooleanSPValue("yunshoucang_cache",
                "yunshoucang_download_" + MiddlewareProxy.getUserId(), true);
    }

    private void setDoNotDownloadFlag() {
        SPConfig.saveBooleanSPValue("yunshoucang_cache",
                "yunshoucang_download_" + MiddlewareProxy.getUserId(), false);
    }

    /**
     * Writes {"itemData":[key, ...]} to the user's zxLike.dat, the format read back by
     * parseLocalCache.
     */
    private void saveLocalActonKey() {
        JSONObject jObject = new JSONObject();
        JSONArray array = new JSONArray();
        for (int i = 0; i < mActionKeyList.size(); i++) {
            array.put(mActionKeyList.get(i));
        }
        try {
            jObject.put(ITEM_DATA, array);
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        String str = jObject.toString();
        HexinUtils.writeStringCache(new File(HexinApplication.getHxApplication().getFilesDir(),
                getFileName("zxLike.dat")), str);
    }

    /**
     * Called only after the Handler sees a successful upload reply.
     */
    private void deleteOldCache() {
        File oldVersionLocalCache = getFile(getFileName("zx.dat"));
        if (oldVersionLocalCache != null && oldVersionLocalCache.exists()) {
            oldVersionLocalCache.delete();
        }
    }

    /**
     * Builds a form body: {"a":1} becomes userdata=%7B%22a%22%3A1%7D. Empty data sends nothing.
     */
    private void uploadLocalData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                data = URLEncoder.encode(data, "UTF-8");
                data = "userdata=" + data;
            }
            catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }
            mWebInterfaceOperate.uploadLike(data);
        }
    }

    /**
     * Session changes need no action here.
     */
    @Override
    public void onSidChanged(String oldSidString, String newSidString) {

    }

    /**
     * A new user name changes the file prefix, so the lists are cleared and reloaded from the new
     * user's files, which may also start an upload or a download for that user.
     */
    @Override
    public void onNameChanged(String oldUserName, String newUserName) {
        if (newUserName != null && !oldUserName.equals(newUserName)) {
            clearData();
            loadCache();
        }
    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    @Override
    public String getUserLicense() {

        return TAG;
    }

    /**
     * 清除数据
     */
    public void clearData() {
        if (mActionKeyList != null) {
            mActionKeyList.clear();
        }
        if (newsList != null) {
            newsList.clear();
        }
    }

    // ------------------------文件相关的方法：begin-----------------------------------

    /**
     * 通过文件名拿到包含有这个 本地缓存文件名
     * 
     * @param fileName
     *            文件名称
     * @return 拼接上用户名的文件名称
     */
    public String getFileName(String fileName) {

        // The trimmed user name and "_" are prepended: user "abc " with "zx.dat" gives
        // "abc_zx.dat"; without user info the bare name is used.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserName().trim() + "_" + fileName;
        }
        else {
            return fileName;
        }

    }

    /**
     * 获取本地文件
     * 
     * @param fileName
     *            文件名
     * @return 本地文件，不存在时返回null
     */
    public File getFile(String fileName) {
        // Returns null when the file is missing, so callers can use the result to test for
        // existence.
        File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);

        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Tests existence without the user-name prefix unless the caller passes a name from
     * getFileName.
     */
    public boolean isFileExist(String fileName) {
        File file = new File(HexinApplication.getHxApplication().getFilesDir(), fileName);
        return file.exists();
    }

    // ---------------------------文件相关的方法：end------------------------

    public ArrayList<ZXMode> getNewsList() {
        // Returns the live list, not a copy; changes made by a caller end up in the next cache
        // write.
        return this.newsList;
    }

    /**
     * Only sends the request; the lists change when the Handler processes the reply.
     */
    public void deleteZXBatch(String[] actionKeys) {
        if (actionKeys == null) {
            return;
        }
        mWebInterfaceOperate.cancelLikeBatch(actionKeys);
    }

    /**
     * While the old zx.dat is still present, the listener is told of success at once, on the
     * caller's thread, and the in-memory lists loaded from that file are used instead of a server
     * fetch.
     */
    public void requestAllCollection() {
        File file = getFile(getFileName("zx.dat"));
        if (file != null && file.exists()) {
            if (mResponseListener != null) {
                mResponseListener.response(REQUEST_SUCCESS, HANDLER_ALL_RESULT);
            }
        }
        else {
            mWebInterfaceOperate.getLikes();
        }
    }

    /**
     * Counts newsList entries, which can differ from the number of keys in mActionKeyList.
     */
    public int getNewsListSize() {
        return this.newsList.size();
    }

    // 根据actionKey判断是否已收藏
    public boolean isNewsInfoExist(String actionKey, String content) {
        // Checks mActionKeyList only. A match is an equal key or any stored non-empty key found
        // inside content: with stored key "n123", actionKey "x" and content "...n123..." the
        // result is true.
        if (TextUtils.isEmpty(actionKey)) {
            return false;
        }
        int length = mActionKeyList.size();
        for (int i = 0; i < length; i++) {
            String tempKey = mActionKeyList.get(i);
            // actionKey不匹配时，再看content中是否包含已收藏的key
            if ((tempKey != null && tempKey.equals(actionKey))
                    || (!TextUtils.isEmpty(tempKey) && content != null && content.contains(tempKey))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameters are passed to addLike in a different order; the outcome arrives through the
     * Handler.
     */
    public void insertNewsInfo(String url, String title, String actionKey) {
        mWebInterfaceOperate.addLike(actionKey, title, url);
    }

    /**
     * 删除
     * 
     * @param actionKey
     */
    public void deleteNewsInfo(String actionKey) {
        // The local lists change only when the reply is handled.
        mWebInterfaceOperate.cancelLike(actionKey);
    }

    /**
     * Uses no manager state. Expects a top-level JSON array of item objects; non-object elements
     * are skipped and missing fields become "". Returns null for null content or when the array
     * itself cannot be parsed.
     */
    public ArrayList<ZXMode> parseUdataContent(String content) {
        if (content == null) {
            return null;
        }
        ArrayList<ZXMode> arrayList = null;
        JSONArray jArr = null;
        try {
            jArr = new JSONArray(content);
            arrayList = new ArrayList<ZXMode>();
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jObj = new JSONObject();
                ZXMode zxMode = new ZXMode();
                if (jArr.get(i) instanceof JSONObject) {
                    jObj = (JSONObject) jArr.get(i);
                    String title = jObj.optString(ALLLIKE_NEWSTITLE_KEY);
                    String url = jObj.optString(ALLLIKE_NEWSURL_KEY);
                    String actionKey = jObj.optString(ALLLIKE_ACTIONKEY_KEY);

                    zxMode.setNewsTitle(title);
                    zxMode.setNewsUrl(url);
                    zxMode.setActionKey(actionKey);
                    arrayList.add(zxMode);
                    zxMode = null;
                }

            }
        }
        catch (JSONException e) {
            Log.printStackTrace(e);
        }
        return arrayList;
    }

    /**
     * Only one listener is held; setting a new one replaces the previous one.
     */
    public void setResponseListener(CollectionResponseListener responseListener) {
        this.mResponseListener = responseListener;
    }

    public void removeResponseListener() {
        this.mResponseListener = null;
    }

    /**
     * Clears the listener only when it is the given instance, so removing an old listener does not
     * drop one registered later.
     */
    public void removeResponseListener(CollectionResponseListener listener) {
        if (mResponseListener == listener) {
            this.mResponseListener = null;
        }
    }

    public CollectionResponseListener getResponseListener() {
        return this.mResponseListener;
    }

    /**
     * When the pool's active count has reached its core size, the task runs on a new thread
     * instead of being given to the pool; for example with 4 core threads all busy, a fifth
     * request gets its own thread.
     */
    public void dealThread(Runnable r) {
        if (null == r) {
            return;
        }

        if (HexinThreadPool.getThreadPool().getActiveCount() >= HexinThreadPool.getThreadPool()
                .getCorePoolSize()) {
            new Thread(r).start();
        }
        else {
            HexinThreadPool.getThreadPool().execute(r);
        }
    }

    /**
     * WebInterfaceOperate:操作网络的类
     * 
     */
    class WebInterfaceOperate {
        /**
         * Query parameter names used by the requests below.
         */
        private final String USERID = "userid";

        private final String ACTIONKEY = "actionKey";

        private final String TITLE = "title";

        private final String URL = "url";

        private String mUrl = UnifyUrlManager.getInstance().getUrlByResourceId(
                R.string.zixun_shoucang_url);

        /**
         * Sends a GET of the form
         * base?op=addLike&userid=..&actionKey=..&title=..&url=..&platform=gphone; an empty reply
         * posts no message, so neither the web page nor the listener hears about it.
         */
        public void addLike(final String actionKey, final String title, final String url) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mUrl).append("?op=addLike").append(buildUserId())
                            .append(buildParam(ACTIONKEY, actionKey))
                            .append(buildParam(TITLE, title)).append(buildParam(URL, url))
                            .append(buildPlatform());
                    String content = HexinUtils.requestJsonString(sb.toString());
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_INSERT_RESULT;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            };
            dealThread(runnable);
        }

        /**
         * Same request shape as addLike with op=cancelLike and only the key; the reply goes to
         * HANDLER_DELETE_RESULT.
         */
        public void cancelLike(final String actionkey) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mUrl).append("?op=cancelLike").append(buildUserId())
                            .append(buildParam(ACTIONKEY, actionkey)).append(buildPlatform());
                    String content = HexinUtils.requestJsonString(sb.toString());
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_DELETE_RESULT;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            };
            dealThread(runnable);
        }

        /**
         * Uses the same op=cancelLike as a single cancel, but the keys are joined by
         * StringUtils.buildString with "," and encoded as one value, so a joined "a,b" is sent as
         * actionKey=a%2Cb; the reply is routed to the batch handler.
         */
        public void cancelLikeBatch(final String[] actionkeys) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    String arrayStr = StringUtils.buildString(actionkeys, ",");
                    String actionKeys = buildParam(ACTIONKEY, arrayStr);
                    sb.append(mUrl).append("?op=cancelLike").append(buildUserId())
                            .append(actionKeys).append(buildPlatform());
                    String content = HexinUtils.requestJsonString(sb.toString());
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_DELETE_INBULK_RESULT;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }
            };
            dealThread(runnable);
        }

        /**
         * Sends no platform parameter and, unlike the other requests, posts even a null or empty
         * reply, which the Handler parses to -1 and passes to the listener.
         */
        public void getLikes() {
            Runnable runnable = new Runnable() {
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mUrl).append("?op=getLikes").append(buildUserId());
                    String content = HexinUtils.requestJsonString(sb.toString());
                    Message msg = mHandler.obtainMessage();
                    msg.what = HANDLER_ALL_RESULT;
                    msg.obj = content;
                    mHandler.sendMessage(msg);
                }

            };
            dealThread(runnable);
        }

        // 把本地的数据上传到服务器
        public void uploadLike(final String userData) {
            // Runs directly on the shared pool rather than through dealThread, and POSTs the form
            // body built by uploadLocalData.
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    sb.append(mUrl).append("?op=uploadLikes").append(buildUserId());

                    String content = "";

                    URL url = null;
                    try {
                        url = new URL(sb.toString());
                    }
                    catch (MalformedURLException e) {
                        Log.printStackTrace(e);
                    }
                    if (url == null) {
                        return;
                    }
                    HttpURLConnection conn = null;
                    try {
                        conn = (HttpURLConnection) url.openConnection();
                    }
                    catch (IOException e) {
                        Log.printStackTrace(e);
                    }
                    if (conn == null) {
                        return;
                    }
                    // TIMEOUT is in milliseconds: 6 seconds each for connecting and reading.
                    conn.setReadTimeout(TIMEOUT);
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    try {
                        conn.setRequestMethod("POST");
                    }
                    catch (ProtocolException e) {
                        Log.printStackTrace(e);
                    }
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Content-Type", DEFAULT_MIME_TYPE);
                    PrintWriter out = null;
                    try {
                        // The body is URL-encoded by uploadLocalData, so it is plain ASCII
                        // whatever charset the PrintWriter uses.
                        out = new PrintWriter(conn.getOutputStream());
                        out.print(userData);
                        out.flush();

                    }
                    catch (IOException e) {
                        Log.printStackTrace(e);
                    }

                    // out stays null only when the output stream could not be opened; the
                    // connection is closed before returning.
                    if (out == null) {
                        conn.disconnect();
                        return;
                    }
                    BufferedReader rd = null;
                    try {
                        // Replies other than HTTP 200 are dropped without a message; lines are
                        // joined without line breaks.
                        if (conn.getResponseCode() == 200) {
                            rd = new BufferedReader(new InputStreamReader(conn
                                    .getInputStream()));
                            String line = "";
                            while ((line = rd.readLine()) != null) {
                                content = content + line;
                            }
                            // An empty body posts no message, so zx.dat stays and the upload is
                            // tried again on the next loadCache.
                            if (content.equals("")) {
                                return;
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = HANDLER_UPLOAD_RESULT;
                            msg.obj = content;
                            mHandler.sendMessage(msg);
                        }
                    }
                    catch (IOException e) {
                        Log.printStackTrace(e);
                    }
                    finally {
                        // Closes the reader, the writer and the connection on every path past the
                        // write.
                        if (rd != null) {
                            try {
                                rd.close();
                            }
                            catch (IOException e) {
                                Log.printStackTrace(e);
                            }
                        }
                        out.close();
                        conn.disconnect();
                    }
                }
            });
        }

        /**
         * Returns "&key=value" with the value URL-encoded: ("title", "a b&c") gives
         * "&title=a+b%26c", and a null or empty value gives "&title=".
         */
        public String buildParam(String key, String value) {
            String result = value;
            try {
                if (!TextUtils.isEmpty(value)) {
                    result = URLEncoder.encode(value, "UTF-8");
                }
                else {
                    result = "";
                }
            }
            catch (UnsupportedEncodingException e) {
                Log.printStackTrace(e);
            }

            StringBuilder sb = new StringBuilder();
            sb.append("&").append(key).append("=").append(result);
            return sb.toString();
        }

        /**
         * Appends the current user id as the userid parameter.
         */
        public String buildUserId() {
            return buildParam(USERID, MiddlewareProxy.getUserId());

        }

        /**
         * Every add and cancel request identifies itself with the fixed platform value "gphone".
         */
        public String buildPlatform() {
            return buildParam("platform", "gphone");
        }

    }

    /**
     * Bound to the main looper, so parsing, list and file updates and listener calls for network
     * replies all run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // An unknown message leaves both at -1, so no web event is sent and the listener
            // receives (-1, -1).
            int result = -1;
            int code = -1;
            switch (msg.what) {
                case HANDLER_ALL_RESULT:
                    String content = (String) msg.obj;
                    result = parseAllReuqestResult(content, JSON_DATA_TYPE_REQUEST_ALL);
                    code = HANDLER_ALL_RESULT;
                    break;
                case HANDLER_INSERT_RESULT:
                    String insertString = (String) msg.obj;
                    result = parseOneRequestResult(insertString);
                    code = HANDLER_INSERT_RESULT;
                    break;
                case HANDLER_DELETE_RESULT:
                    String deleteString = (String) msg.obj;
                    result = parseOneRequestResult(deleteString);
                    code = HANDLER_DELETE_RESULT;
                    break;
                case HANDLER_UPLOAD_RESULT:
                    String uploadString = (String) msg.obj;
                    result = parseOneRequestResult(uploadString);
                    // Only a successful upload deletes zx.dat and stops the one-time download,
                    // completing the migration.
                    if (result == REQUEST_SUCCESS) {
                        deleteOldCache();
                        setDoNotDownloadFlag();
                    }
                    code = HANDLER_UPLOAD_RESULT;
                    break;
                case HANDLER_DELETE_INBULK_RESULT:
                    String deleteBatchString = (String) msg.obj;
                    result = parseAllReuqestResult(deleteBatchString, JSON_DATA_TYPE_DELETE_BATCH);
                    code = HANDLER_DELETE_INBULK_RESULT;
                    break;
                default:
                    break;
            }

            // Counts successful single inserts up to 2: stored values go 0 to 1 to 2 and then stay
            // at 2.
            if (code == HANDLER_INSERT_RESULT && result == REQUEST_SUCCESS) {
                int sucTime = SPConfig.getIntSPValue("_sp_msg_center_profile",
                        "sp_key_collection_success_times", 0);
                if (sucTime + 1 <= 2) {
                    SPConfig.saveIntSPValue("_sp_msg_center_profile",
                            "sp_key_collection_success_times", sucTime + 1);
                }
            }

            // The web page is notified before the native listener.
            handleCollectResultForWeb(result, code);

            if (mResponseListener != null) {
                mResponseListener.response(result, code);
            }
        }
    };

    /**
     * Only single insert and single delete are reported, as events "collect_1" and "collect_2"
     * with 0 for success and 1 otherwise; other results send no web event.
     */
    private void handleCollectResultForWeb(int result, int code) {
        if (code == HANDLER_INSERT_RESULT) {
            // 将收藏结果返回给web
            if (result == REQUEST_SUCCESS) {
                NotifyNativeEventToWeb.sendClientEventToWeb("collect_1", 0, null);
            }
            else {
                NotifyNativeEventToWeb.sendClientEventToWeb("collect_1", 1, null);
            }
        }
        else if (code == HANDLER_DELETE_RESULT) {
            // 将取消收藏结果返回给web
            if (result == REQUEST_SUCCESS) {
                NotifyNativeEventToWeb.sendClientEventToWeb("collect_2", 0,
                        null);
            }
            else {
                NotifyNativeEventToWeb.sendClientEventToWeb("collect_2", 1,
                        null);
            }
        }
    }

    /**
     * result is the server code (REQUEST_SUCCESS or another value) or -1; type is one of the
     * HANDLER_* constants.
     */
    public interface CollectionResponseListener {
        void response(int result, int type);
    }

}
