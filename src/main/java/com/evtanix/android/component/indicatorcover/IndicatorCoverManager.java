/*
 * Loads a JSON config of indicator overlays keyed by indicator id, then gets the day or night
 * overlay image for an indicator and passes it to the curve controller under a page key.
 * requestIndicatorCoverConfigAndImage is the entry point. Until a config has been parsed, it
 * starts a config download on a pool thread, or queues behind one already running for the same
 * URL. The result is posted to the main-thread handler, which parses the config, sets the
 * downloaded flag and then requests the image. An image comes from BitmapCacheManager's cache, or
 * is downloaded and reported back through the same handler. All state is static and shared;
 * downloadingHashMap also serves as the lock for the pending lists.
 */
package com.evtanix.android.component.indicatorcover;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.curve.controller.CurveCtrlNew;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HttpTools;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 行情页通用 指标叠加工具类
 */
public class IndicatorCoverManager {
    private static final String TAG = "IndicatorCoverManager";
    //指标叠加配置数据下载成功；
    public static final int INDICATOR_COVER_CONFIG_DOWNLOAD_SUCCESS = 0;
    //下载的指标叠加图片成功；
    public static final int INDICATOR_COVER_IMAGE_DOWNLOAD_SUCCESS = 1;

    //标识指标叠加配置数据是否下载成功
    public static Boolean isIndicatorCoverDataDownloaded = false;

    //指标id对应的指标叠加配置
    public static HashMap<Integer, IndicatorCoverModel> indicatorCoverModelHashMap = new HashMap<>();

    //标识是否在执行指标叠加配置数据下载过程
    public static HashMap<String, Boolean> downloadingHashMap = new HashMap<>();

    //下载过程中到达的其他请求，按url保存，由downloadingHashMap加锁保护
    private static final HashMap<String, ArrayList<DownloadModel>> pendingDownloadModels = new HashMap<>();

    /**
     * Runs on the main looper, so for requests built in this class the config parse, the flag
     * update and the controller notifications all happen on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // For a config reply, obj holds the JSON text and arg the indicator id. After parsing,
            // the image is requested for the same page and indicator, so the first caller gets its
            // image without calling again.
            if (msg.what == INDICATOR_COVER_CONFIG_DOWNLOAD_SUCCESS) {
                DownloadModel downloadModel = (DownloadModel) msg.obj;
                // A message without a model, payload or page key is dropped without any
                // notification.
                if (downloadModel == null || downloadModel.obj == null || downloadModel.pageKey == null) {
                    return;
                }

                String pageKey = downloadModel.pageKey;
                String content = (String) downloadModel.obj;
                int indicatorID = downloadModel.arg;

                //解析指标叠加配置
                parseIndicatorCoverConfig(content);
                // Set even when parsing threw and the exception was swallowed. Later requests then
                // skip the config download and go straight to the image lookup.
                isIndicatorCoverDataDownloaded = true;

                //下载指标叠加配置后，再下载指标叠加图
                requestIndicatorCoverImage(pageKey, indicatorID);

            } else if (msg.what == INDICATOR_COVER_IMAGE_DOWNLOAD_SUCCESS) {
                DownloadModel downloadModel = (DownloadModel) msg.obj;
                if (downloadModel == null || downloadModel.obj == null || downloadModel.pageKey == null) {
                    return;
                }

                String pageKey = downloadModel.pageKey;
                int indicatorID = downloadModel.arg;
                // Image models are built in requestIndicatorCoverImage with this message code, so
                // obj is expected to hold the Bitmap.
                Bitmap indicatorCoverImage = (Bitmap) downloadModel.obj;

                //通知K线图 指标叠加图片下载成功，开始绘制指标叠加图片
                CurveCtrlNew.getInstance().notifyIndicatorCoverDataArrival(pageKey, indicatorID, indicatorCoverImage);
            }
        }
    };

    /**
     * 下载指标叠加配置数据
     *
     * @param downloadModel {@link DownloadModel}
     */
    public static void downloadIndicatorCoverConfig(final DownloadModel downloadModel) {
        // A handler and a URL are required. Without them nothing is downloaded and no reply is
        // ever sent.
        if (downloadModel == null || downloadModel.handler == null || downloadModel.url == null) {
            return;
        }
        final Handler handler = downloadModel.handler;
        final String url = downloadModel.url;

        // Deduplicates per URL. A second call for a URL that is already loading is queued and
        // receives the config when the running download finishes.
        synchronized (downloadingHashMap) {
            if (downloadingHashMap.get(url) != null) {
                ArrayList<DownloadModel> pending = pendingDownloadModels.get(url);
                if (pending == null) {
                    pending = new ArrayList<>();
                    pendingDownloadModels.put(url, pending);
                }
                pending.add(downloadModel);
                return;
            }
            // The URL is marked as loading before the lock is released, so a concurrent caller
            // that enters next sees the mark and is queued instead of starting a second download.
            downloadingHashMap.put(url, true);
        }

        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the map below is written off the main thread.
                HttpTools.ResponseBytesMessage message = HttpTools.getBytesMessage(url, null, true);
                if (message == null) {
                    // clearDownloading also discards the queued models, so callers waiting on this
                    // URL get no reply and must request again.
                    clearDownloading(url);
                    return;
                }
                // On a null, non-200 or empty response, the URL is released so later calls
                // retry. isIndicatorCoverDataDownloaded stays false.
                if (message.responseCode != HttpURLConnection.HTTP_OK || message.contentBytes == null) {
                    clearDownloading(url);
                    return;
                }

                // The flag is set on the main thread once the config has been parsed.
                ArrayList<DownloadModel> waitingModels;
                // Releasing the URL and taking the waiting list happen under the same lock, so no
                // caller can be queued after the list is taken and then be missed. A caller that
                // arrives afterwards starts a new download.
                synchronized (downloadingHashMap) {
                    downloadingHashMap.remove(url);
                    waitingModels = pendingDownloadModels.remove(url);
                }

                try {
                    // A missing or blank charset falls back to UTF-8. An unknown charset name
                    // makes the String constructor throw; the catch below swallows it and no
                    // replies are sent, but the URL is already released so later calls retry.
                    if (isStringEmpty(message.headEncoding)) {
                        message.headEncoding = "utf-8";
                    }
                    String config = new String(message.contentBytes, message.headEncoding);
                    if (handler != null) {
                        Message msg = Message.obtain();
                        // The caller's own model is sent back with the text in obj, so the
                        // receiver reads the page key and indicator id from it.
                        downloadModel.obj = config;
                        msg.what = downloadModel.msgWhat;
                        msg.obj = downloadModel;
                        handler.sendMessage(msg);
                    }
                    // Each queued caller gets its own message on its own handler with its own
                    // msgWhat, so queued requests for other pages or indicators each get their own
                    // image request.
                    if (waitingModels != null) {
                        for (DownloadModel waitingModel : waitingModels) {
                            if (waitingModel.handler != null) {
                                Message waitingMsg = Message.obtain();
                                waitingModel.obj = config;
                                waitingMsg.what = waitingModel.msgWhat;
                                waitingMsg.obj = waitingModel;
                                waitingModel.handler.sendMessage(waitingMsg);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used only on failure paths. It frees the URL for a retry and drops anyone queued on it.
     */
    private static void clearDownloading(String url) {
        synchronized (downloadingHashMap) {
            downloadingHashMap.remove(url);
            pendingDownloadModels.remove(url);
        }
    }

    /**
     * 解析指标叠加配置（json格式）
     *
     * @param config http请求返回的字符串指标叠加配置
     */
    public static void parseIndicatorCoverConfig(String config) {
        // Expects an object whose "content" maps arbitrary keys to entries with id, zbcode,
        // dayImg, nightImg, jumpurl and webrsid. The outer keys are ignored and entries are stored
        // by id. A missing id becomes -1, and a later entry with the same id replaces an earlier
        // one. The map is not cleared first. An error stops the loop, and entries stored before it
        // remain.
        try {
            JSONObject jsonObject = new JSONObject(config);
            JSONObject contentObject = jsonObject.getJSONObject("content");
            Iterator<String> iterator = contentObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Throws if a value is not an object, which ends parsing at that entry.
                JSONObject object = contentObject.getJSONObject(key);
                int id = object.optInt("id", -1);
                String zbcode = object.optString("zbcode", null);
                String dayImgURl = object.optString("dayImg", null);
                String nightImgUrl = object.optString("nightImg", null);
                String jumpUrl = object.optString("jumpurl", null);
                String webrsid = object.optString("webrsid", null);

                IndicatorCoverModel indicatorCoverModel = new IndicatorCoverModel();
                indicatorCoverModel.setId(id);
                indicatorCoverModel.setCode(zbcode);
                indicatorCoverModel.setDayImgUrl(dayImgURl);
                indicatorCoverModel.setNightImgUrl(nightImgUrl);
                indicatorCoverModel.setJumpUrl(jumpUrl);
                indicatorCoverModel.setWebrsid(webrsid);

                indicatorCoverModelHashMap.put(id, indicatorCoverModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指标id获取指标叠加图Url
     *
     * @param indicatorID 指标id
     * @return 对应的指标叠加图Url
     */
    public static String getIndicatorCoverImgUrl(int indicatorID) {
        String indicatorCoverImageUrl = null;
        IndicatorCoverModel indicatorCoverModel = indicatorCoverModelHashMap.get(indicatorID);
        if (indicatorCoverModel != null) {
            // Only the day and night themes yield a URL. Any other theme returns null, the same as
            // an unknown id.
            if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_DAY) {
                indicatorCoverImageUrl = indicatorCoverModel.getDayImgUrl();
            } else if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
                indicatorCoverImageUrl = indicatorCoverModel.getNightImgUrl();
            }
        }
        return indicatorCoverImageUrl;
    }

    /**
     * 根据指标id获取指标叠加图后跳转链接Url
     *
     * @param indicatorID 指标id
     */
    public static String getIndicatorCoverJumpUrl(int indicatorID) {
        // Returns null when no config entry exists for the id, or when the entry had no jumpurl.
        String jumpUrl = null;
        IndicatorCoverModel indicatorCoverModel = indicatorCoverModelHashMap.get(indicatorID);
        if (indicatorCoverModel == null) {
            return null;
        }
        jumpUrl = indicatorCoverModel.getJumpUrl();
        return jumpUrl;
    }

    /**
     * 根据指标id获取后台统计字段webrsid
     *
     * @param indicatorID 指标id
     */
    public static String getIndicatorCoverWebrsid(int indicatorID) {
        String webrsid = null;
        IndicatorCoverModel indicatorCoverModel = indicatorCoverModelHashMap.get(indicatorID);
        if (indicatorCoverModel == null) {
            return null;
        }
        webrsid = indicatorCoverModel.getWebrsid();
        return webrsid;
    }

    /**
     * 判断字符串是否为空
     * 如果参数str为空或者是空字符串，则返回true，否则返回false
     */
    public static boolean isStringEmpty(String str) {
        // Whitespace-only text counts as empty, so "  " returns true.
        return ((null == str) || str.trim().equals(""));
    }

    /**
     * 请求指标叠加配置数据和指标叠加图片
     * 1、开始请求指标叠加配置数据，配置数据下载成功后，再下载指标叠加图片
     * 2、指标叠加配置数据如果已经下载，直接下载指标叠加图片
     *
     * @param pageKey     各个K线图页面对应的唯一key
     * @param indicatorID 指标叠加图id
     */
    public static void requestIndicatorCoverConfigAndImage(String pageKey, int indicatorID) {

        // Until a config has arrived, each call starts a config download (or is queued if one for
        // the URL is running). After that it goes straight to the image.
        if (!isIndicatorCoverDataDownloaded) {
            // The config URL comes from a string resource. The page key and indicator id travel in
            // the model so the image can be requested once the config has been parsed.
            String indicatorCoverDataUrl = HexinApplication.getHxApplication().getString(R.string.indicator_cover_config_download_url);
            DownloadModel indicatorDownloadModel = DownloadModel.buildDownloadModel(pageKey, handler, indicatorCoverDataUrl, indicatorID, INDICATOR_COVER_CONFIG_DOWNLOAD_SUCCESS);
            downloadIndicatorCoverConfig(indicatorDownloadModel);
        } else {
            requestIndicatorCoverImage(pageKey, indicatorID);
        }
    }

    /**
     * 请求指标叠加图片
     *
     * @param pageKey     各个K线图页面对应的唯一key
     * @param indicatorID 指标叠加图id
     */
    public static void requestIndicatorCoverImage(String pageKey, int indicatorID) {
        String indicatorCoverImgUrl = getIndicatorCoverImgUrl(indicatorID);

        // With no URL (unknown id, unhandled theme or blank value) nothing is requested and the
        // controller is not notified.
        if (!isStringEmpty(indicatorCoverImgUrl)) {
            // A cached bitmap that has been recycled is treated as missing and downloaded again.
            // The model carries the handler and message code for the reply.
            Bitmap bitmap = BitmapCacheManager.getInstance().getBitmap(0, indicatorCoverImgUrl);
            if (bitmap == null || bitmap.isRecycled()) {
                DownloadModel imageDownloadModel = DownloadModel.buildDownloadModel(pageKey, handler, indicatorCoverImgUrl, indicatorID,
                        INDICATOR_COVER_IMAGE_DOWNLOAD_SUCCESS);
                BitmapCacheManager.getInstance().downLoadImage(0, imageDownloadModel);
            } else {
                //通知K线图 从图片缓存中取到指标叠加图片，开始绘制指标叠加图片
                CurveCtrlNew.getInstance().notifyIndicatorCoverDataArrival(pageKey, indicatorID, bitmap);
            }
        }
    }

    /**
     * Carries both a request and its reply: handler and msgWhat choose where the reply goes, and
     * obj is filled with the result (config text or bitmap).
     */
    public static class DownloadModel {
        public String pageKey; //各个页面对应的唯一key
        public int arg; //指标id
        public Handler handler;
        public String url;
        public int msgWhat;
        public Object obj;

        /**
         * The parameter named msg is stored in arg as the indicator id. obj starts as null until a
         * result is attached.
         */
        public static DownloadModel buildDownloadModel(String pageKey, Handler handler, String url, int msg, int msgWhat) {
            DownloadModel downloadModel = new DownloadModel();
            downloadModel.pageKey = pageKey;
            downloadModel.handler = handler;
            downloadModel.url = url;
            downloadModel.arg = msg;
            downloadModel.msgWhat = msgWhat;
            downloadModel.obj = null;
            return downloadModel;
        }

    }
}
