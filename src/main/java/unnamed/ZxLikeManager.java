/*
 * Keeps the current user's news likes: full entries in likes and bare action keys in likeKeys,
 * both mirrored to per-user JSON files in the app's files directory. The singleton loads those
 * files on creation, then either migrates an old zx.dat cache by parsing and uploading it or
 * fetches the list from the server once per user. LikeRequest builds server queries that run as
 * tasks on the shared thread pool; each task posts its reply to LikeHandler on the main looper,
 * which calls the parse methods here and reports code and operation to the ResponseCallback.
 */
package unnamed;

import com.evtanix.middleware.environment.UserChangeListener;
import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.app.UserInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evtanix.android.component.model.ZXMode;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯点赞管理器
 */
public class ZxLikeManager implements UserChangeListener {
    private static ZxLikeManager instance = null;

    private ArrayList<ZXMode> likes = new ArrayList<ZXMode>();//本地点赞内容
    private ArrayList<String> likeKeys = new ArrayList<String>();//服务器上点赞key

    private LikeRequest requester = new LikeRequest();

    public static int maxLikeCount = 200;

    /**
     * Creates the single instance lazily under the class lock; the first call reads the cache
     * files and may queue a server request.
     */
    public synchronized static ZxLikeManager getInstance() {
        if (instance == null) {
            instance = new ZxLikeManager();
        }
        return instance;
    }

    private ZxLikeManager() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            userInfo.addUserChangeListener(this);
        }

        loadCache();
    }

    /**
     * Reads the like entries, then the keys; an existing non-empty zx.dat, read last, replaces
     * both lists and is uploaded, so it wins over the other two files. An empty zx.dat leads to
     * neither parsing nor fetching. Without zx.dat, a fetch runs only while the download flag is
     * set, and the flag is cleared right after queuing, before any reply arrives.
     */
    private void loadCache() {
        /************加载本地**************/
        File f3 = getCacheFile(getScopedFileName(ALL_LIKE_FILE_LINE)); //读取所有本地点赞内容
        if (f3 != null && f3.exists()) {
            String temp3 = HexinUtils.readStringCache(f3);
            parseAllLikes(temp3);
        }

        //加载点赞列表
        File f2 = getCacheFile(getScopedFileName(LIKE_CACHE_FILE_LINE));
        if (f2 != null && f2.exists()) {
            String temp2 = HexinUtils.readStringCache(f2);
            parseLikeKeys(temp2);
        }

        /************从服务器加载的本地缓存**************/
        File f = getCacheFile(getScopedFileName(OLD_ZX_CACHE_FILE_LINE));
        if (f != null && f.exists()) {
            String temp = HexinUtils.readStringCache(f);
            if (!TextUtils.isEmpty(temp)) {
                parseZxLikes(temp);
                uploadUserData(temp);//migrate上传
            }
        } else if (hasPendingDownload()) {
            //从服务器加载点赞
            requester.fetchLikes();

            //清除下载标志
            clearDownloadFlag();
        }
    }

    /**
     * Sends the text as a URL-encoded userdata= form value; if UTF-8 encoding were unavailable,
     * the raw text would go out instead.
     */
    private void uploadUserData(String temp) {
        if (!TextUtils.isEmpty(temp)) {
            String codeStr = temp;
            try {
                codeStr = "userdata=" + URLEncoder.encode(temp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requester.uploadData(codeStr);
        }
    }

    @Override
    public void onNameChanged(String oldName, String newName) {
    }

    @Override
    public String getUserLicense() {
        return "ZXManager";
    }

    @Override
    public void onSidChanged(String oldSid, String newSid) {

    }

    @Override
    public boolean isMultiable() {
        return false;
    }

    private static final String ALL_LIKE_FILE_LINE = "zxALLLike.dat";
    private static final String LIKE_CACHE_FILE_LINE = "zxLike.dat";
    private static final String OLD_ZX_CACHE_FILE_LINE = "zx.dat";

    /**
     * Prefixes the trimmed user id, so user id " 8801 " and zx.dat give 8801_zx.dat; with no user
     * info the bare name is used.
     */
    public String getScopedFileName(String fileLine) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        if (userInfo != null) {
            return userInfo.getUserId().trim() + "_" + fileLine;
        }
        return fileLine;
    }

    /**
     * Returns null when the file is absent, so callers need only the null check; the name is
     * resolved against the app's private files directory.
     */
    public File getCacheFile(String fileName) {
        File file = new File(HexinApplication.getInstance().getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Returns the live list, not a copy, so callers see later replacements made by the parse
     * methods.
     */
    public ArrayList<ZXMode> getLikes() {
        return likes;
    }

    /**
     * When the old zx.dat cache is present, reports code 0 for operation 1 at once without a
     * request; otherwise the fetch reply later reaches the callback through LikeHandler.
     */
    public void loadLikesOrFetch() {
        File f = getCacheFile(getScopedFileName(OLD_ZX_CACHE_FILE_LINE));
        if (f != null && f.exists()) {
            if (callback != null) {
                callback.response(0, 1);
            }
        } else {
            requester.fetchLikes();
        }
    }


    /**
     * A like matches when a stored key equals actionKey, or when the url contains a non-empty
     * stored key; e.g. key 12345 matches url news/12345.html even for another actionKey. An empty
     * actionKey is never liked.
     */
    public boolean isLiked(String actionKey, String url) {
        if (TextUtils.isEmpty(actionKey)) {
            return false;
        }

        int size = likeKeys.size();
        for (int i = 0; i < size; i++) {
            String key = likeKeys.get(i);
            if ((key != null && key.equals(actionKey)) || (!TextUtils.isEmpty(key) && url != null && url.contains(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter order differs from LikeRequest.addLike, which takes actionKey first; likeKeys
     * changes only when the server reply arrives.
     */
    public void addLike(String url, String title, String actionKey) {
        requester.addLike(actionKey, title, url);
    }

    public void removeLike(String actionKey) {
        requester.cancelLike(actionKey);
    }

    /**
     * Returns -1 for an empty reply, malformed JSON, a missing or null code, or a missing data
     * array; because code is assigned last, a failure while parsing data also yields -1 even when
     * the server sent 0.
     */
    protected int parseSyncResponse(String resp) {
        int code = -1;
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                int parsedCode = -1;
                if (!json.isNull("code")) {
                    parsedCode = json.optInt("code");
                }
                JSONArray data = json.getJSONArray("data");
                if (data != null) {
                    parseEncodedItems(data);
                }
                code = parsedCode;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }

    /**
     * likes is cleared before parsing, so a malformed file leaves it empty or holding only the
     * entries read before the error; entries with an empty actionKey are skipped.
     */
    private void parseAllLikes(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                likes.clear();
                JSONObject json = new JSONObject(resp);
                JSONArray items = json.getJSONArray("itemData");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    String actionKey = obj.getString("actionKey");
                    String url = obj.getString("newsUrl");
                    String title = obj.getString("newsTitle");
                    if (!TextUtils.isEmpty(actionKey)) {
                        ZXMode zx = new ZXMode(title, url, actionKey);
                        likes.add(zx);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseLikeKeys(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                JSONArray items = json.getJSONArray("itemData");
                likeKeys.clear();
                for (int i = 0; i < items.length(); i++) {
                    String item = items.getString(i);
                    if (!TextUtils.isEmpty(item)) {
                        likeKeys.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从本地缓存解析点赞内容.
     */
    private void parseZxLikes(String resp) {
        // Replaces both lists from the old cache format, which carries newsTitle and newsUrl per
        // entry; entries with an empty actionKey are left out of both.
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                JSONArray items = json.getJSONArray("itemData");
                likeKeys.clear();
                likes.clear();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject obj = items.getJSONObject(i);
                    String actionKey = obj.getString("actionKey");
                    String title = obj.getString("newsTitle");
                    String url = obj.getString("newsUrl");
                    if (!TextUtils.isEmpty(actionKey)) {
                        likeKeys.add(actionKey);

                        ZXMode zx = new ZXMode(title, url, actionKey);
                        likes.add(zx);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty list is written too, so an earlier file does not outlive the removed likes.
     */
    private void saveAllLikes() {
        // Each entry is stored through its own toJson, and entries returning null are dropped,
        // giving an object whose itemData array goes into the user's zxALLLike.dat.
        if (likes == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < likes.size(); i++) {
            JSONObject item = likes.get(i).toJson();
            if (item != null) {
                jSONArray.put(item);
            }
        }
        try {
            json.put("itemData", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJson = json.toString();
        File file = new File(HexinApplication.getInstance().getFilesDir(), getScopedFileName(ALL_LIKE_FILE_LINE));
        HexinUtils.writeStringCache(file, stringJson);
    }


    /**
     * Replaces likeKeys with the server's non-empty keys and saves them; a bad element throws
     * before saveLikeKeys, leaving the list partly rebuilt and the file unchanged.
     */
    private void parseKeys(JSONArray keys) throws JSONException {
        if (keys != null) {
            likeKeys.clear();
            for (int i = 0; i < keys.length(); i++) {
                String actionKey = keys.getString(i);
                if (!TextUtils.isEmpty(actionKey)) {
                    likeKeys.add(actionKey);
                }
            }

            saveLikeKeys();
        }
    }

    /**
     * Each element is a URL-encoded JSON string with actionKey, url and title. Every % is escaped
     * as %25 before decoding, so percent sequences survive literally and only + turns into a
     * space; e.g. a%20b+c decodes to a%20b c.
     */
    private void parseEncodedItems(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            //同步的数据，取到点赞内容
            ArrayList<ZXMode> newLikes = new ArrayList<ZXMode>();
            likeKeys.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpJson = null;
                try {
                    String itemInfo = (String) jsonArray.get(i);
                    tmpJson = new JSONObject(URLDecoder.decode(itemInfo.replaceAll("%", "%25"), "UTF-8"));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // On a decode failure the method stops with likeKeys already cleared or partial,
                // likes untouched and nothing saved.
                if(tmpJson == null){
                    return;
                }
                String actionKey = tmpJson.getString("actionKey");
                String url = tmpJson.getString("url");
                String title = tmpJson.getString("title");
                likeKeys.add(actionKey);
                newLikes.add(new ZXMode(title, url, actionKey));
            }

            // likes is swapped only after every item parses, and then both lists are written to
            // disk.
            likes.clear();
            likes.addAll(newLikes);
            saveLikeKeys();
            saveAllLikes();
        }
    }

    /**
     * Works like parseSyncResponse, except that a missing data array is allowed and the server
     * code is still returned.
     */
    protected int parseKeysResponse(String resp) {
        int code = -1;
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject json = new JSONObject(resp);
                int parsedCode = -1;
                if (!json.isNull("code")) {
                    parsedCode = json.optInt("code");
                }
                JSONArray keys = json.optJSONArray("data");
                if (keys != null) {
                    parseKeys(keys);
                }
                code = parsedCode;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return code;
    }


    /**
     * The flag is kept per user id and defaults to true, so each user triggers one fetch until
     * clearDownloadFlag runs.
     */
    private boolean hasPendingDownload() {
        return SPConfig.getBooleanSPValue("yunshoucang_cache",
                "yunshoucang_download_" + MiddlewareProxy.getUserId(),
                true);
    }

    void clearDownloadFlag() {
        SPConfig.saveBooleanSPValue("yunshoucang_cache",
                "yunshoucang_download_" + MiddlewareProxy.getUserId(),
                false);
    }


    void deleteCacheFile() {
        File f = getCacheFile(getScopedFileName(OLD_ZX_CACHE_FILE_LINE));//删除旧的缓存文件
        if (f != null && f.exists()) {
            f.delete();
        }
    }

    /**
     * Always writes, even an empty list, like saveAllLikes().
     */
    private void saveLikeKeys() {
        JSONObject json = new JSONObject();
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < likeKeys.size(); i++) {
            jSONArray.put(likeKeys.get(i));
        }
        try {
            json.put("itemData", jSONArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stringJson = json.toString();
        File file = new File(HexinApplication.getInstance().getFilesDir(), getScopedFileName(LIKE_CACHE_FILE_LINE));
        if (file != null) {
            HexinUtils.writeStringCache(file, stringJson);
        }
    }


    /**
     * Builds request URLs and queues them as tasks on the shared thread pool; the tasks reach the
     * manager through owner to post results to its handler.
     */
    class LikeRequest {
        // 外部管理器，供后台任务回传结果
        final ZxLikeManager owner = ZxLikeManager.this;

        String baseUrl = HexinApplication.getInstance().getString(R.string.gpone_zx_like_ip);

        public void addLike(String actionKey, String title, String url) {
            HexinThreadPool.getThreadPool().execute(new AddLikeTask(this, actionKey, title, url));
        }

        public void cancelLike(String actionKey) {
            HexinThreadPool.getThreadPool().execute(new CancelLikeTask(this, actionKey));
        }

        public void fetchLikes() {
            HexinThreadPool.getThreadPool().execute(new FetchLikesTask(this));
        }

        public void uploadData(String dataToUpload) {
            HexinThreadPool.getThreadPool().execute(new UploadDataTask(this, dataToUpload));
        }

        /**
         * URL-encodes the value as UTF-8 and prefixes &key=; e.g. key title with value a b&c gives
         * &title=a+b%26c. If encoding failed, the raw value would be used.
         */
        public String buildParam(String key, String value) {
            String encodedValue = value;
            try {
                encodedValue = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return "&" + key + "=" + encodedValue;
        }

        private final String userIdKey = "userid";

        public String userIdParam() {
            return buildParam(userIdKey, MiddlewareProxy.getUserId());
        }

        public String platformParam() {
            return buildParam("platform", "gphone");
        }

        /*************点赞接口*******************/
        private final String actionKeyName = "actionKey";
        private final String titleKeyName = "title";
        private final String urlKeyName = "url";
    }

    /*************************服务器同步回调处理**********************/

    ResponseCallback callback = null;

    /**
     * Receives the server code, or -1 on failure, with the operation number LikeHandler assigns (1
     * fetch, 2 add, 3 cancel, 4 for message 4); loadLikesOrFetch also calls it with 0 and 1.
     */
    public interface ResponseCallback {
        void response(int code, int tag);
    }

    public void setCallback(ResponseCallback cb) {
        this.callback = cb;
    }

    public void clearCallback() {
        this.callback = null;
    }

    public ResponseCallback getCallback() {
        return this.callback;
    }

    /**
     * Field initializers, including this one, run before the constructor body, so the handler
     * exists when loadCache queues a fetch or upload; bound to the main looper, it runs all reply
     * parsing on the main thread.
     */
    Handler handler = new LikeHandler(this, Looper.getMainLooper());
}
