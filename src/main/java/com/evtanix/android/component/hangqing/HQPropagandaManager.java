/*
 * Keeps the promotional entries for the quote page in a lazily created singleton: a JSON config
 * whose "data" array is parsed into PropagandaModel objects held in the volatile enitys field.
 * stuffFile loads that config from hangqingpage/proganda.txt under the app cache dir. fetchFromWeb
 * requests it on a pool thread, downloads every entry's image into the bitmap cache, and writes
 * the JSON to that file only when all images succeed. get returns an image for a URL from the
 * bitmap cache, then from the hangqingpage folder, under a name built from the URL's MD5 digest.
 * getSortedListModel orders the entries by position, and compareTimearray checks each entry's
 * start and end time against the clock.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 从网络下载的数据 都放在HexinApplication.getHxApplication().getCacheDir().getAbsoluteFile() +
 * File.separator + "hangqingpage" + File.separator目录下
 * 
 *
 */
public class HQPropagandaManager {

        /**
         * parseConfigString reads the "data" array and, from each element, whichever of the other
         * keys are present.
         */
        public static final String KEY_HQ_DATA = "data";
        public static final String KEY_HQ_TITLE = "title";
        public static final String KEY_HQ_SUBTITLE = "subtitle";
        public static final String KEY_HQ_JUMPURL = "jumpurl";
        public static final String KEY_HQ_POSITION = "position";
        public static final String KEY_HQ_IMGURL = "imgurl";
        public static final String KEY_HQ_SUBCOLOR = "subcolor";
        public static final String KEY_HQ_STARTTIME = "starttime";
        public static final String KEY_HQ_ENDTIME = "endtime";
        public static final String KEY_HQ_IFUND = "ifund";
        /**
         * File name under the hangqingpage folder of the app cache dir, shared by stuffFile,
         * isCacheExist and fetchFromWeb.
         */
        public static final String HQ_FILE_NAME = "proganda.txt";
        private static HQPropagandaManager hqpmanager;


        /**
         * Replaced as a whole list by parseConfigString and sorted in place by getSortedListModel;
         * null until a parse succeeds.
         */
        private volatile ArrayList<PropagandaModel> enitys;

        private HQPropagandaManager() {

        }

        /**
         * Created on the first call and then held in the static field.
         */
        public static HQPropagandaManager getInstance() {
                if (hqpmanager == null) {
                        hqpmanager = new HQPropagandaManager();
                }
                return hqpmanager;
        }

        /**
         * 读取并解析缓存数据，解析出内容时返回true
         */
        public boolean stuffFile() {
                // Only the cache dir itself is created here; the hangqingpage subfolder is made by
                // ensureCacheExist.
                if (!HexinApplication.getHxApplication().getCacheDir().exists()) {
                        HexinApplication.getHxApplication().getCacheDir().mkdirs();
                }
                File file = new File(HexinApplication.getHxApplication().getCacheDir()
                                .getAbsoluteFile() + File.separator+"hangqingpage"+File.separator+HQ_FILE_NAME);
                String jsonString = HexinUtils.readStringCache(file); 
                if (jsonString != null && !"".equals(jsonString)) {
                        parseConfigString(jsonString);
                        // Tests the field, not the parse result, so this is also true when this
                        // parse failed but an earlier load had filled enitys.
                        if (enitys != null && !enitys.isEmpty()) {
                                return true;
                        }
                }
                return false;
        }

        private ArrayList<PropagandaModel> parseConfigString(String jsonString) {
                if (jsonString == null || "".equals(jsonString)) {
                        return null;
                }
                try {
                        JSONObject mainObject = new JSONObject(jsonString);
                        // Without a "data" key the method returns null and enitys keeps its
                        // earlier value.
                        if (mainObject.has(KEY_HQ_DATA)) {
                                JSONArray jsonArray = mainObject.getJSONArray(KEY_HQ_DATA);
                                // The new list is filled first and the field then gets its own copy,
                                // so a reader on another thread never sees a half-filled list and
                                // sorting the field never touches the returned list. A JSONException
                                // midway leaves the earlier list in enitys and returns null.
                                ArrayList<PropagandaModel> models = new ArrayList<PropagandaModel>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jobject = jsonArray.getJSONObject(i);
                                        PropagandaModel model = new PropagandaModel();
                                        // Absent keys leave the model's defaults: null for the
                                        // strings and 0 for position and the times.
                                        if (jobject.has(KEY_HQ_IMGURL)) {
                                                String imgurl = jobject.getString(KEY_HQ_IMGURL);
                                                model.setLogoUrl(imgurl);
                                        }
                                        if (jobject.has(KEY_HQ_POSITION)) {
                                                // optInt gives 0 for a value it cannot read as a
                                                // number.
                                                int pos = jobject.optInt(KEY_HQ_POSITION);
                                                model.setPosition(pos);
                                        }
                                        if (jobject.has(KEY_HQ_TITLE)) {
                                                String title = jobject.getString(KEY_HQ_TITLE);
                                                model.setTitle(title);
                                        }
                                        if (jobject.has(KEY_HQ_SUBTITLE)) {
                                                String subtitle = jobject.getString(KEY_HQ_SUBTITLE);
                                                model.setSubtitle(subtitle);
                                        }
                                        if (jobject.has(KEY_HQ_JUMPURL)) {
                                                String jumpurl = jobject.getString(KEY_HQ_JUMPURL);
                                                model.setJumpUrl(jumpurl);
                                        }
                                        if (jobject.has(KEY_HQ_SUBCOLOR)) {
                                                String send = jobject.getString(KEY_HQ_SUBCOLOR);
                                                model.setSubColor(send);
                                        }
                                        if (jobject.has(KEY_HQ_STARTTIME)) {
                                                // Times are treated as seconds; compareTimearray
                                                // scales them by 1000L to compare with
                                                // currentTimeMillis.
                                                int starttime = jobject.optInt(KEY_HQ_STARTTIME);
                                                model.setStarttime(starttime);
                                        }
                                        if (jobject.has(KEY_HQ_ENDTIME)) {
                                                int endtime = jobject.optInt(KEY_HQ_ENDTIME);
                                                model.setEndtime(endtime);
                                        }
                                        models.add(model);
                                }
                                enitys = new ArrayList<PropagandaModel>(models);
                                return models;
                        }
                } catch (JSONException e) {
                        e.printStackTrace();
                }
                return null;
        }

        /**
         * 得到已经排序的List
         */
        public ArrayList<PropagandaModel> getSortedListModel() {
                // Read once, so the list sorted is the list returned even if a fetch replaces the field.
                ArrayList<PropagandaModel> enitys = this.enitys;
                if (enitys != null && !enitys.isEmpty()) {
                        // Sorts the field's list in place and returns that same list.
                        Collections.sort(enitys, new ModelSort());
                }
                return enitys!=null ? enitys: null;
        }

        /**
         * 判断内存中宣传信息是否存在
         */
        public boolean isMemoryExist() {
                if (enitys != null && !enitys.isEmpty()) {
                        return true;
                }
                return false;
        }

        /**
         * 缓存文件是否存在
         */
        public boolean isCacheExist() {
                File file = new File(HexinApplication.getHxApplication().getCacheDir().getAbsoluteFile()
                                + File.separator+"hangqingpage"+File.separator + HQ_FILE_NAME);
                if (file.exists()) {
                        return true;
                }
                return false;
        }

        /**
         * 所有宣传项都在有效期内（或开始时间已超过5天）时返回true
         */
        public boolean compareTimearray() {
                // No entries counts as not valid.
                if (enitys == null || enitys.size() == 0) {
                        return false;
                }
                long time = System.currentTimeMillis();
                for(PropagandaModel propmodel: enitys ){
                	// Worked case: starttime 1000 and endtime 2000 give a window of 1,000,000 to
                	// 2,000,000 ms. Inside the window the entry passes. Past it, the entry is
                	// skipped only if now is more than 432,000,000 ms (5 days) after its start. An
                	// entry not yet started, or one already ended while now is within 5 days of
                	// its start, makes the whole check false.
                	if( time >= propmodel.starttime*1000L && time <= propmodel.endtime*1000L){
                		
                	}else if(time-propmodel.starttime*1000L>5*24*60*60*1000){
                		//开始时间已超过5天的,跳过不做判断
                		continue;
                	}else{
                		return false;
                	}
                }
                return true;
        }



        /**
         * 通过网络请求配置数据，图片下载成功后写入缓存文件
         */
        public void fetchFromWeb() {
                // Runs on a pool thread and returns nothing; callers see the result only through
                // enitys and the cache file.
                HexinThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                                final String webresult = HexinUtils.requestJsonString(HexinApplication
                                                .getHxApplication().getResources().getString(R.string.hangqing_config_url));
                                if (webresult != null && !"".equals(webresult)) {
                                        // parseConfigString gives the field a copy, so this list is
                                        // the pool thread's own while the images download.
                                        ArrayList<PropagandaModel> enitys = parseConfigString(webresult);
                                        if (enitys != null && !enitys.isEmpty()) {
                                                // parseConfigString has already replaced enitys, so
                                                // memory holds the new config even when an image
                                                // fails; the file is rewritten only after every
                                                // image downloaded, so a later stuffFile reads
                                                // whatever the file held before.
                                                boolean downloadresult = downloadImageIcon(enitys);
                                                if (downloadresult) {
                                                        File file = new File(HexinApplication.getHxApplication()
                                                                        .getCacheDir().getAbsolutePath() + File.separator+"hangqingpage"+File.separator
                                                                        + HQ_FILE_NAME);
                                                        HexinUtils.writeStringCache(file,
                                                                        webresult);// 写入文件
                                                }
                                        }
                                }
                        }
                });
        }

        /**
         * 将宣传图片下载至本地
         * 
         * @param enitys
         */
        private boolean downloadImageIcon(ArrayList<PropagandaModel> enitys) {
                // Stops at the first null entry, the first empty or missing logoUrl, or the first
                // failed download, and returns false; bitmaps cached before that point stay
                // cached.
                if (enitys == null || enitys.isEmpty()) {
                        return false;
                }
                for (PropagandaModel updata : enitys) {
                        if (updata == null) {
                                return false;
                        }
                        if (updata.logoUrl != null && !"".equals(updata.logoUrl)) {
                                // The cache key is the same name get derives from the URL, so get
                                // looks the bitmap up under this key.
                                String fileName = createBitmapName(updata.logoUrl);
                                Bitmap bm = HexinUtils.downLoadImage(updata.logoUrl, "hangqingpage");
                                if (bm != null) {
                                        // The cache's image map is locked while storing, since
                                        // this runs on the pool thread.
                                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                                                BitmapCacheManager.getInstance().putBitmapToWeakRef(fileName, bm);
                                        }
                                        continue;
                                } else {
                                        return false;
                                }
                        } else {
                                return false;
                        }
                }
                return true;
        }

        /**
         * Creates the hangqingpage folder under the given context's cache dir; a null context does
         * nothing.
         */
        public void ensureCacheExist(Context context) {
                if (context == null) {
                        return;
                }
                File folder = new File(context.getCacheDir().getAbsolutePath() + File.separator+"hangqingpage");
                if (!folder.exists()) {
                        folder.mkdirs();
                }
        }

        // 先从内存获取，如果取不到则从文件获取；
        public Bitmap get(String imgUrl) {
                // 判断imgUrl是否为空，如果为空直接返回null
                if (imgUrl == null || "".equals(imgUrl)) {
                        return null;
                }
                String fileName = createBitmapName(imgUrl);
                // 根据fileName先到缓存中取，fileName由imgUrl的MD5生成
                Bitmap bitmap = BitmapCacheManager.getInstance().getBitmapByName(fileName);
                if (bitmap != null) {
                        return bitmap;
                }
                // 内存中没取到,从文件中读取
                bitmap = HexinUtils.loadImageFromCache("hangqingpage"+File.separator+fileName,
                                HexinApplication.getHxApplication());
                if (bitmap != null) {
                        // 将取到的bitmap放入缓存中
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(fileName,bitmap);
                        // Answers with the cache's lookup after storing, not the loaded bitmap
                        // directly.
                        return BitmapCacheManager.getInstance().getBitmapByName(fileName);
                }
                return null;
        }

        
        /**
         * Each digest byte is appended as a signed decimal, not hex, so byte 0xF0 adds "-16" and
         * 0x0A adds "10"; names vary in length and may hold '-'. The URL is turned into bytes with
         * the platform default charset, and if MD5 is unavailable the URL itself becomes the name.
         */
        private static String createBitmapName(String imgUrl) {
                try {
                        MessageDigest digest;
                        digest = MessageDigest.getInstance("MD5");
                        digest.update(imgUrl.getBytes());
                        byte messageDigest[] = digest.digest();
                        StringBuffer hexString = new StringBuffer();
                        for (byte b : messageDigest) {
                                hexString.append(b);
                        }
                        return hexString.toString() + ".png";
                } catch (Exception e) {
                        e.printStackTrace();
                        return imgUrl;
                }
        }

        /**
         * Orders by ascending position; Collections.sort is stable, so entries with equal
         * positions, including those with no position (0), keep their order from the config.
         */
        class ModelSort implements Comparator<PropagandaModel> {

                @Override
                public int compare(PropagandaModel model1, PropagandaModel model2) {
                        return model1.getPosition() - model2.getPosition();
                }

        }

        /**
         * Inner, non-static class, so each instance is tied to the manager; its package-private
         * fields are also read directly, as compareTimearray and downloadImageIcon do.
         */
        class PropagandaModel {

                String title;
                String subtitle;
                String subColor;
                int position;
                String jumpUrl;
                String logoUrl;
                int starttime;
                int endtime;

                public String getTitle() {
                        return title;
                }

                public void setTitle(String title) {
                        this.title = title;
                }

                public String getSubtitle() {
                        return subtitle;
                }

                public void setSubtitle(String subtitle) {
                        this.subtitle = subtitle;
                }

                public String getSubColor() {
                        return subColor;
                }

                public void setSubColor(String subColor) {
                        this.subColor = subColor;
                }

                public int getPosition() {
                        return position;
                }

                public void setPosition(int position) {
                        this.position = position;
                }

                public String getJumpUrl() {
                        return jumpUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                        this.jumpUrl = jumpUrl;
                }

                public String getLogoUrl() {
                        return logoUrl;
                }

                public void setLogoUrl(String logoUrl) {
                        this.logoUrl = logoUrl;
                }

                public int getStarttime() {
                        return starttime;
                }

                public void setStarttime(int starttime) {
                        this.starttime = starttime;
                }

                public int getEndtime() {
                        return endtime;
                }

                public void setEndtime(int endtime) {
                        this.endtime = endtime;
                }
        }

}
