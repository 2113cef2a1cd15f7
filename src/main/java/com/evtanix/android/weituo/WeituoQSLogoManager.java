/*
 * Keeps an in-memory map of logo models keyed by qs id and turns a qs id into a logo bitmap. At
 * construction the map is filled from the cached config file, or from the same path in assets if
 * the cache is empty. requestQSLogoConfig later fetches the config over the network on a pool
 * thread, merges it into the map and writes it back to the cache. getQSLogoBitmap looks the id up,
 * tries the memory cache, local files and bundled assets in turn, and may start a background
 * download whose result reaches the caller only through the listener. The map and the in-flight
 * download set are synchronized collections because pool threads and callers use them at the same
 * time.
 */
package com.evtanix.android.weituo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.android.weituo.model.QSLogoModel;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeituoQSLogoManager {

    private static WeituoQSLogoManager instance;
    private static final String FILE_NAME = "qs_logo_url.txt";
    /**
     * Keyed by qs id. After construction, entries are only added or replaced by mergeQSLogoModel
     * and never removed.
     */
    private Map<String, QSLogoModel> logoModelMap = Collections.synchronizedMap(new HashMap<String, QSLogoModel>());
    //记录正在下载的logo对应的本地文件名
    private Set<String> mDownloadList = Collections.synchronizedSet(new HashSet<String>());
    /**
     * 4 * 1000 * 3600 ms = 14,400,000 ms, i.e. four hours between download attempts for one logo.
     */
    private static final long VALID_TIME_GAP = 4 * 1000 * 3600;
    /**
     * Value of "LogoMapChange" from the most recently parsed config: null until a config is
     * parsed, and an empty string if the key is missing. saveQSLogoConfig writes it back.
     */
    private String logoMapChange;

    /**
     * Called on the pool thread that did the download, not on the caller's thread, so the listener
     * must move any view update to the main thread.
     */
    public static interface notifyLogoDownloadComplete {
        public void onBitmapDownloadComplete(Bitmap bitmap);
    }

    /**
     * Creating the instance reads the config file synchronously on the calling thread.
     */
    public static WeituoQSLogoManager getInstance() {
        if (instance == null) {
            instance = new WeituoQSLogoManager();
        }
        return instance;
    }

    private WeituoQSLogoManager() {
        // Clearing first leaves only entries from the file read next.
        clearLogoConfig();
        readQSLogoConfig();
    }


    private void clearLogoConfig() {
        logoModelMap.clear();
        mDownloadList.clear();
    }

    private void readQSLogoConfig() {
        StringBuffer filePath = new StringBuffer();
        filePath.append("wt_qs_logo").append(File.separator).append(FILE_NAME);
        // The copy in the cache directory takes precedence; the bundled asset at the same relative
        // path is read only when the cache yields an empty string.
        String fileString = FileConfig.getCacheData(filePath.toString(), HexinApplication.getHxApplication());
        if (TextUtils.isEmpty(fileString)) {
            fileString = HexinUtils.readStringFromAssets(HexinApplication.getHxApplication().getAssets(), filePath.toString());
        }
        if (!TextUtils.isEmpty(fileString)) {
            parseJsonString(fileString);
        }
    }

    public void requestQSLogoConfig() {
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String tmp = HexinApplication.getHxApplication().getResources().getString(R.string.qs_logo_url);
                String qslogoConfig = HexinUtils.requestJsonString(tmp);
                // A failed or empty response leaves both the map and the saved file as they were.
                if (TextUtils.isEmpty(qslogoConfig)) {
                    return;
                }
                // Parsing merges into the map rather than replacing it, so ids missing from the
                // new response keep their old models. Saving then writes the whole merged map.
                parseJsonString(qslogoConfig);
                saveQSLogoConfig();

            }
        });
    }

    private void saveQSLogoConfig() {
        // An empty map is never saved, so the file is not overwritten with an empty item list.
        if (logoModelMap != null && logoModelMap.size() > 0) {
            Set<String> set = logoModelMap.keySet();
            Iterator<String> iterator = set.iterator();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("LogoMapChange", logoMapChange);
                JSONArray array = new JSONArray();
                String tmpId = "";
                // Iterating a synchronized map's key set must hold the map's lock; otherwise a
                // concurrent merge could throw ConcurrentModificationException.
                synchronized (logoModelMap) {
                    iterator = set.iterator();
                    while (iterator.hasNext()){
                        tmpId = iterator.next();
                        array.put(logoModelMap.get(tmpId).buildJsonObject());
                    }
                }
                jsonObject.put("LogoItems", array);
                String content = jsonObject.toString();
                if (!TextUtils.isEmpty(content)) {
                    StringBuffer filePath = new StringBuffer();
                    filePath.append("wt_qs_logo").append(File.separator).append(FILE_NAME);
                    FileConfig.saveCacheData(HexinApplication.getHxApplication(), filePath.toString(), content);
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }

        }
    }

    private void parseJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        JSONObject j = null;
        try {
            j = new JSONObject(jsonString);

            // Overwritten even if parsing the item list fails later.
            logoMapChange = j.optString("LogoMapChange");
            JSONArray array = j.optJSONArray("LogoItems");
            int length = (array != null) ? array.length() : 0;
            JSONObject jsonObject = null;
            // A JSONException on one item stops the loop, but models merged before it stay in the
            // map.
            for (int i = 0; i < length; i++) {
                jsonObject = array.getJSONObject(i);
                if (jsonObject != null) {
                    QSLogoModel logoModel = new QSLogoModel();
                    logoModel.buildQSLogoModel(jsonObject);
                    mergeQSLogoModel(logoModel);
                }
            }
        } catch (JSONException e) {
            Log.printStackTrace(e);
        }
    }

    private void mergeQSLogoModel(QSLogoModel logoModel) {
        // Invalid models are dropped. A valid one is merged with any existing model for the same
        // id (which may be null) and then replaces it.
        if (logoModel != null && logoModel.isValid()) {
            QSLogoModel tempModel = logoModelMap.get(logoModel.getQsId());
            logoModel.mergeQSLogoModel(tempModel);
            logoModelMap.put(logoModel.getQsId(), logoModel);
        }
    }

    public Bitmap getQSLogoBitmap(Context context, String qsId, final notifyLogoDownloadComplete bitmapDownloadListener) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(qsId) && WeiTuoUtil.getMapSize(logoModelMap) > 0) {
            final QSLogoModel qsLogoModel = logoModelMap.get(qsId);
            if (qsLogoModel != null) {
                final String bitmapDownlaodUrl = qsLogoModel.getDownloadUrl();
                if (!TextUtils.isEmpty(bitmapDownlaodUrl)) {
                    // The name comes from the url plus the model time, so a new time or url gives
                    // a new file name and bypasses the old cached image.
                    final String bitmapName = HexinUtils.createBitmapName(bitmapDownlaodUrl + qsLogoModel.getTime());
                    StringBuffer bitmapPath = new StringBuffer();
                    bitmapPath.append("wt_qs_logo").append(File.separator).append(bitmapName);
                    //先从缓存里查找，看看是否已经加载过了
                    Bitmap imageBitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
                    if (imageBitmap != null) {
                        return imageBitmap;
                    }
                    // Second step: the file for the current name under wt_qs_logo, tried in the
                    // cache directory first and in assets second.
                    Bitmap tempBitmap = loadLocalBitmap(context, bitmapPath.toString());
                    if (tempBitmap != null) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, tempBitmap);
                        return BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
                    }
                    //加载本地已经下载的logo
                    bitmap = loadLocalBitmap(context,  qsLogoModel.getCacheFileName());
                    if (bitmap == null) {//加载assets目录下面预制的logo
                        bitmap = loadAssetsLogoImage(qsLogoModel.getQsId());
                    }
                    // Any fallback found is stored under the current name, so the next call
                    // returns it from memory at the first step; a download may still follow to
                    // fetch the current image.
                    if (bitmap != null) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
                    }
                    // A download starts only when the last attempt is zero or over four hours old,
                    // a listener was given, and this path is not already downloading. The current
                    // bitmap, possibly null, is returned without waiting.
                    if (isValidRequestTime(qsLogoModel.getLastRequestTime())
                            && bitmapDownloadListener != null
                            && mDownloadList.add(bitmapPath.toString())) {
                        HexinThreadPool.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Stamped before downloading, so a failed download also waits four
                                // hours before the next attempt.
                                qsLogoModel.setLastRequestTime(System.currentTimeMillis());
                                Bitmap downLoadBitmap = HexinUtils.downLoadImage(bitmapDownlaodUrl, "wt_qs_logo");
                                if (downLoadBitmap != null) {
                                    synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, downLoadBitmap);
                                    }
                                    // When the previous file name differs, the old file is deleted
                                    // and the model points to the new path; the save below then
                                    // writes the config again.
                                    if (!TextUtils.equals(qsLogoModel.getCacheFileName(), bitmapPath.toString())) {
                                        //删除原来的缓存图片
                                        deleteCacheFile(qsLogoModel.getCacheFileName());
                                        qsLogoModel.setCacheFileName(bitmapPath.toString());
                                    }
                                    //回调通知更新
                                    if (bitmapDownloadListener != null) {
                                        bitmapDownloadListener.onBitmapDownloadComplete(downLoadBitmap);
                                    }

                                }
                                // Removed whether or not the download succeeded, so a later call
                                // past the time gap can retry.
                                mDownloadList.remove(bitmapPath.toString());
                                saveQSLogoConfig();
                            }
                        });

                    }

                }
            }

        }

        // Last fallback is a packaged resource chosen from the qs id. It is also used when the id
        // is empty or the map has no entry for it.
        if (bitmap == null) {
            int resId = HexinUtils.getQSLogoResourceId(context, qsId);
            bitmap = BitmapCacheManager.getInstance().getBitmap(context, resId);
        }

        return bitmap;
    }

    /**
     * Always reads the bundled config in assets, not the cached or downloaded one. It returns the
     * asset image of the first matching item with a non-empty url, or null.
     */
    private Bitmap loadAssetsLogoImage(String qsId) {
        StringBuffer filePath = new StringBuffer();
        filePath.append("wt_qs_logo").append(File.separator).append(FILE_NAME);
        String fileString = HexinUtils.readStringFromAssets(HexinApplication.getHxApplication().getAssets(), filePath.toString());
        if (!TextUtils.isEmpty(fileString)) {
            JSONObject j = null;
            try {
                j = new JSONObject(fileString);
                JSONArray array = j.optJSONArray("LogoItems");
                int length = (array != null) ? array.length() : 0;
                JSONObject jsonObject = null;
                for (int i = 0; i < length; i++) {
                    jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        QSLogoModel logoModel = new QSLogoModel();
                        logoModel.buildQSLogoModel(jsonObject);
                        if (TextUtils.equals(logoModel.getQsId(), qsId)
                                && !TextUtils.isEmpty(logoModel.getDownloadUrl())) {
                            String bitmapName = HexinUtils.createBitmapName(logoModel.getDownloadUrl() + logoModel.getTime());
                            StringBuffer path = new StringBuffer();
                            path.append("wt_qs_logo").append(File.separator).append(bitmapName);
                            Bitmap bitmap = HexinUtils.loadImageFromAssets(path.toString(), HexinApplication.getHxApplication());
                            return bitmap;
                        }
                    }
                }
            } catch (JSONException e) {
                Log.printStackTrace(e);
            }
        }
        return null;
    }


    private boolean isValidRequestTime(long timeStamp) {
        long currentTime = System.currentTimeMillis();
        // Zero means never requested. Example: a stamp of 1,000,000 at a current time of
        // 15,500,000 gives a gap of 14,500,000 > 14,400,000, so a request is allowed.
        return timeStamp == 0 || (currentTime - timeStamp) > VALID_TIME_GAP;
    }


    private Bitmap loadLocalBitmap(Context context, String bitmapName) {
        // The same relative name is tried in the cache directory first, then in assets.
        Bitmap tempBitmap = HexinUtils.loadImageFromCache(bitmapName, context);
        if (tempBitmap == null) {
            tempBitmap = HexinUtils.loadImageFromAssets(bitmapName, context);
        }
        return tempBitmap;
    }

    private void deleteCacheFile(String cacheFileName) {
        // The name is taken as relative to the app cache directory.
        String tmp = HexinApplication.getHxApplication().getCacheDir()
                + File.separator + cacheFileName;
        FileConfig.deleteCacheFileWithName(tmp);
    }

    /**
     * 判断qsId对应的logo是否存在
     * 逻辑：先读取本地的图片是否存在
     */
    public boolean checkLocalFileExits(Context context, String qsId) {
        // No context, no id or an empty map all count as not present.
        if (context == null || TextUtils.isEmpty(qsId) || WeiTuoUtil.getMapSize(logoModelMap) <= 0) {
            return false;
        }
        QSLogoModel qsLogoModel = logoModelMap.get(qsId);
        // With no model, or with no url below, there is nothing to download, so true is returned.
        if (qsLogoModel == null) {
            return true;
        }
        String downlaodUrl = qsLogoModel.getDownloadUrl();
        if (TextUtils.isEmpty(downlaodUrl)) {
            return true;
        }
        String bitmapName = HexinUtils.createBitmapName(downlaodUrl + qsLogoModel.getTime());//根据文件名拿到文件
        //先查看本地缓存
        File tmpFile = new File(context.getCacheDir() + File.separator + "wt_qs_logo", bitmapName);
        if (tmpFile.exists()) {
            return true;
        }
        //查看asset目录下面
        try {
            StringBuffer assetPath = new StringBuffer();
            assetPath.append("wt_qs_logo").append(File.separator).append(bitmapName);
            // AssetManager.open throws IOException for a missing asset, which is logged and ends
            // in false.
            InputStream inputStream = context.getAssets().open(assetPath.toString());
            if (inputStream != null && inputStream.available() > 0) {
                try {
                    // If close throws, the method falls through and returns false even though the
                    // asset opened.
                    inputStream.close();
                    return true;
                } catch (IOException e) {
                    Log.printStackTrace(e);
                }
            }
        } catch (IOException e) {
            Log.printStackTrace(e);
        }
        return false;
    }

    /**
     * Empty when the last parsed config had no such key, and null if none was parsed.
     */
    public String getLogoMapChange() {
        return logoMapChange;
    }

}
