/*
 * Resolves first-page images from a download URL by checking an in-memory cache first, then local
 * files, and only then downloading on a background pool thread. Each URL maps to a file name built
 * from its MD5 digest, and that name is used both as the memory-cache key and under the
 * "firstpage" folder for local lookups. A shared set of in-flight paths stops the same image from
 * being requested twice at once. The entry-list methods preload stored icons into memory or
 * download all of them synchronously on the caller's thread.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirstpageBitmapManager {

    /**
     * Holds "firstpage/<name>" paths that were handed to a download task; it is synchronized
     * because pool threads remove failed paths while callers add new ones.
     */
    private Set<String> mDownloadList;
    private static FirstpageBitmapManager mInstance;

    private FirstpageBitmapManager() {
        this.mDownloadList = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Lazily creates the single shared instance; the method is synchronized so two threads cannot
     * each build their own.
     */
    public static synchronized FirstpageBitmapManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirstpageBitmapManager();
        }
        return mInstance;
    }
    /**
     * Invoked on the pool thread after a downloaded bitmap has been put in the memory cache; the
     * bitmap is not passed, so listeners call get again to pick it up.
     */
    public interface BitmapDownloadListener {
        public void onBitmapDownloadComplete();
    }
    /**
     * Empty or null URLs report false without hashing; otherwise only the hashed name is passed to
     * the file check.
     */
    public boolean checkLocalBitmapExist(Context context, String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        String bitmapName = createBitmapName(url);
        return HexinUtils.checkLocalFileExits(context, bitmapName);
    }

     /**
      * Returns a bitmap only when it is already in memory or on local storage, promoting local
      * hits into the memory cache. Otherwise it returns null, and starts a background download
      * only when a listener is given. The notify flag is not read here.
      */
     public Bitmap get(Context context, final String bitmapDownlaodUrl, final BitmapDownloadListener l, boolean notify) {
         
        if (context == null || bitmapDownlaodUrl == null || "".equals(bitmapDownlaodUrl)) {
            return null;
         }
        final String bitmapName =  createBitmapName(bitmapDownlaodUrl);
        final String bitmapPath = "firstpage" + File.separator + bitmapName;
        Bitmap bm = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
        
        if (bm != null) {
            return bm;
        } else {
            bm = loadLocalBitmap(context, bitmapPath);
            if (bm != null) {
                    BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bm);                
                return BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
            } else if (l == null) {
                return null;
            }
            // A second request for a path already queued returns null instead of starting a
            // parallel download.
            if (mDownloadList.contains(bitmapPath)) {
                return null;
            }
            mDownloadList.add(bitmapPath);
            HexinThreadPool.getThreadPool().execute(new Runnable() {
                
                @Override
                public void run() {
                    final Bitmap bitmap = HexinUtils.downLoadImage(bitmapDownlaodUrl, "firstpage");
                    // A failed download removes the path so a later call can retry. On success the
                    // path stays in the set, so later calls that miss both caches return null
                    // without downloading again.
                    if (bitmap == null) {
                        mDownloadList.remove(bitmapPath);
                    }
                    if (bitmap != null) {
                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        }
                        if (l != null) {
                            l.onBitmapDownloadComplete();
                        }
                    }
                }
            });
        }
        return null;
     }
     /**
      * Creates the cache-dir "firstpage" folder if it is absent. The result of mkdirs is not
      * checked.
      */
     public void ensureFirstCacheExist(Context context){
         if (context == null) {
             return;
         }
         File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + "firstpage");
         if (!file.exists()) {
             file.mkdirs();
         }
     }
     
     /**
      * Only reads local storage, with no network, loading both the normal and the hot icon of each
      * item into the memory cache under their hashed names.
      */
     public void loadEntryListIcon(ArrayList<EntryItem> entryList){
         if (entryList == null || entryList.size() == 0) {
             return;
         }
         for (EntryItem item: entryList) {
             if (item.imageurl != null && !"".equals(item.imageurl)) {
                 String bitmapName = createBitmapName(item.imageurl);
                 String bitmapPath = "firstpage" + File.separator + bitmapName;
                 Bitmap bm = loadLocalBitmap(HexinApplication.getHxApplication(), bitmapPath);
                 if(bm != null){
                     synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                         BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bm);
                     }
                 }
             }
             if (item.hotImageurl != null && !"".equals(item.hotImageurl)) {
                 String bitmapName = createBitmapName(item.hotImageurl);
                 String bitmapPath = "firstpage" + File.separator + bitmapName;
                 Bitmap bm = loadLocalBitmap(HexinApplication.getHxApplication(), bitmapPath);
                 if(bm != null){
                     synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                         BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bm);
                     }
                 }
             }
         }
         
     }
     
     /**
      * Downloads on the calling thread and stops at the first item with an empty imageurl or a
      * failed main download, returning false and leaving later items untouched. A failed hot image
      * does not fail the call. Memory caching happens only when notify is true.
      */
     public boolean downloadEntryListIcon(ArrayList<EntryItem> entryList, boolean notify){
         if (entryList == null || entryList.size() == 0) {
             return false;
         }
         for (EntryItem item: entryList) {
             if(!TextUtils.isEmpty(item.imageurl)) {
                 String bitmapName = createBitmapName(item.imageurl);
                 Bitmap bitmap = HexinUtils.downLoadImage(item.imageurl,  "firstpage");
                 if (bitmap == null) {
                     return false;
                 }
                 if (notify) {
                     synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                         BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                     }
                 }
                 if (!TextUtils.isEmpty(item.hotImageurl)) {
                     String hotBitmapName = createBitmapName(item.hotImageurl);
                     Bitmap bitmap_h = HexinUtils.downLoadImage(item.hotImageurl,  "firstpage");
                     if(bitmap_h != null && notify) {
                         synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                             BitmapCacheManager.getInstance().putBitmapToWeakRef(hotBitmapName, bitmap_h);
                         }
                     }
                 }
             } else {
                 return false;
             }
         }
         return true;
     }
     
     
     /**
      * Looks in the app cache first and falls back to the bundled assets under the same relative
      * path.
      */
     private Bitmap loadLocalBitmap(Context context, String bitmapPath) {
         Bitmap bm = HexinUtils.loadImageFromCache(bitmapPath, context);
         if(bm == null) {
             bm = HexinUtils.loadImageFromAssets(bitmapPath, context);
         }
     
         return bm;
     }
     
    /**
     * Each of the 16 MD5 bytes is appended as a signed decimal, so bytes {-3, 12, ...} give
     * "-312..." before ".png" is added. On any exception the raw URL is used as the name.
     */
    private String createBitmapName(String bitmapUrl) {
        String bitmapName = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5"); 
            messageDigest.update(bitmapUrl.getBytes());  
            byte[] resultByte = messageDigest.digest();
            StringBuffer buf = new StringBuffer();
            for (byte b : resultByte) {
                buf.append(b);
            }
            bitmapName  = buf.toString() + ".png";
        } catch (Exception e) {
            e.printStackTrace();
            bitmapName  = bitmapUrl;
        }
        return bitmapName;
    }
    
    /**
     * Builds the name from the raw digest bytes decoded with the default charset. A null key
     * throws inside the try, so the method returns null.
     */
    public static String createMd5Name(String key) {
        String bitmapName = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5"); 
            messageDigest.update(key.getBytes());  
            byte[] resultByte = messageDigest.digest();
            bitmapName = new String(resultByte);
        } catch (Exception e) {
            e.printStackTrace();
            bitmapName  = key;
        }
        return bitmapName;
    }
}
