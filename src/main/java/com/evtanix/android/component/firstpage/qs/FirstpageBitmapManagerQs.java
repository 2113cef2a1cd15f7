/*
 * Process-wide loader for first-page images that turns each URL into a digest-based file name. It
 * serves bitmaps from memory first, then from the cache directory or assets, then from the
 * network. get() returns at once with whatever is available locally and, when given a listener,
 * starts one background download per path and notifies the listener on success. The entry-list
 * helpers apply the same naming to each item's imgUrl and picUrl: one reads only local copies, the
 * other downloads on the caller's thread. Bitmaps go into BitmapCacheManager, and the writes from
 * the download task and the entry-list helpers lock its image cache.
 */
package com.evtanix.android.component.firstpage.qs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.EntryListQs.EntryItem;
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

public class FirstpageBitmapManagerQs {
    /**
     * Created lazily under the class lock in getInstance, so all callers share one download set.
     */
    private static FirstpageBitmapManagerQs mInstance;
    /**
     * Paths whose download is running or has succeeded. Set.add returning false blocks a second
     * download of the same path, and a failure removes the path so a later get() can retry.
     */
    private Set<String> mDownloadList = Collections.synchronizedSet(new HashSet<String>());

    private FirstpageBitmapManagerQs() {

    }

    public synchronized static FirstpageBitmapManagerQs getInstance() {
        if (mInstance == null) {
            mInstance = new FirstpageBitmapManagerQs();
        }
        return mInstance;
    }

    /**
     * 获取Bitmap对象
     */
    public Bitmap get(final Context context, final String bitmapDownlaodUrl,
            final BitmapDownloadListener bitmapDownloadListener, final boolean isNeedCache) {
        // A null context or a null or empty URL yields null without starting a download.
        if (context == null || bitmapDownlaodUrl == null || "".equals(bitmapDownlaodUrl)) {
            return null;
        }
        final String bitmapName = createBitmapName(bitmapDownlaodUrl);
        Bitmap bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
        if (bitmap != null) {
            return bitmap;
        }
        // Relative path under the firstpage folder, used both for the local lookup and as the key
        // that stops duplicate downloads.
        final String bitmapPath = "firstpage" + File.separator + bitmapName;
        bitmap = loadLocalBitmap(context, bitmapPath);
        if (bitmap != null) {
            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
            // Returns the bitmap as read back from the cache by name after storing it.
            bitmap = BitmapCacheManager.getInstance().getBitmapByName(bitmapName);
            return bitmap;
        }

        // 本地没有时，在后台下载一次，完成后通知监听者
        if (bitmapDownloadListener != null && mDownloadList.add(bitmapPath)) {
            Runnable download = new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = null;
                    // Runs on a HexinThreadPool thread; the listener is told only about a success,
                    // never about a failure.
                    bitmap = HexinUtils.downLoadImage(bitmapDownlaodUrl, "firstpage");
                    if (bitmap == null) {
                        mDownloadList.remove(bitmapPath);
                    }
                    if (bitmap != null) {
                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        }
                        if (bitmapDownloadListener != null) {
                            bitmapDownloadListener.onBitmapDownloadComplete();
                        }
                    }
                }
            };
            HexinThreadPool.getThreadPool().execute(download);
        }
        // Null here means not available yet; on success the listener fires from the pool thread,
        // and a later get() can find the bitmap in memory by name.
        return null;
    }

    /**
     * 读取本地图片
     */
    private Bitmap loadLocalBitmap(Context context, String bitmapPath) {
        // Looks in the cache directory first, then in the bundled assets, under the same relative
        // path.
        Bitmap bitmap = HexinUtils.loadImageFromCache(bitmapPath, context);
        if (bitmap == null) {
            bitmap = HexinUtils.loadImageFromAssets(bitmapPath, context);
        }
        return bitmap;
    }

    public void ensureFirstCacheExist(Context context) {
        if (context == null) {
            return;
        }
        // Creates <cacheDir>/firstpage when it is absent; a null context does nothing.
        File folder = new File(context.getCacheDir().getAbsolutePath() + File.separator + "firstpage");
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Any URL becomes its MD5 bytes written as signed decimals followed by .png, as built in
     * createFileName.
     */
    public static String createBitmapName(String name) {
        return createFileName(name, ".png");
       
    }

    public static String createFileName(String name, String extension) {
        // A null extension skips hashing and returns the name unchanged.
        if (extension == null) {
            return name;
        }
        String md5Name = null;
        try {
            MessageDigest digester;
            digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the resulting
            // name depends on that charset.
            digester.update(name.getBytes());
            byte[] hash = digester.digest();
            StringBuffer sb = new StringBuffer();
            // Each byte is appended as a signed decimal with no padding or separator: bytes 0x0F
            // and 0xF0 append 15 then -16, giving "15-16", so the length of the result varies.
            for (byte b:hash) {
                sb.append(b);
            }
            md5Name = sb.toString() + extension;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the raw name is returned without the extension.
            return name;
        }
        return md5Name;
    }
    
    public static String createMd5Name(String name) {
        String md5Name = null;
        try {
            MessageDigest digester;
            digester = MessageDigest.getInstance("MD5");
            digester.update(name.getBytes());
            byte[] hash = digester.digest();
            // Decodes the 16 raw digest bytes with the default charset instead of writing them as
            // numbers, so this name differs from createFileName's for the same input.
            md5Name = new String(hash);
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        }
        return md5Name;
    }

    public boolean checkLocalBitmapExist(Context context, String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        // Checks by file name alone, the same name createBitmapName gives the other methods.
        return HexinUtils.checkLocalFileExits(context, createBitmapName(url));
    }

    /**
     * Reads only local copies, from the cache dir or assets, with no network. Both imgUrl and
     * picUrl are loaded into memory.
     */
    public void loadEntryListIcon(ArrayList<EntryItem> itemList) {
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        // imgUrl and picUrl are handled independently, and missing local files are skipped without
        // error.
        for (EntryItem item : itemList) {
            if (item.imgUrl != null && !"".equals(item.imgUrl)) {
                String bitmapName = createBitmapName(item.imgUrl);
                String bitmapPath = "firstpage" + File.separator + bitmapName;
                Bitmap bitmap = loadLocalBitmap(HexinApplication.getHxApplication(), bitmapPath);
                if (bitmap != null) {
                    // Locks the image cache in the same way as the other writers in this class.
                    synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                    }
                }
            }
            if (item.picUrl != null && !"".equals(item.picUrl)) {
                String bitmapName = createBitmapName(item.picUrl);
                String bitmapPath = "firstpage" + File.separator + bitmapName;
                Bitmap bitmap = loadLocalBitmap(HexinApplication.getHxApplication(), bitmapPath);
                if (bitmap != null) {
                    synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                        BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                    }
                }
            }
        }
    }

    /**
     * 网络获取EntryList图标
     */
    public boolean downloadEntryListIcon(ArrayList<EntryItem> itemList, boolean saveCache) {
        // Downloads synchronously on the calling thread. It returns false at the first item whose
        // imgUrl is empty or fails to download, and items before it stay downloaded. A failed
        // hot image does not change the result.
        if (itemList == null || itemList.size() == 0) {
            return false;
        }
        for (EntryItem item : itemList) {
            if (item.imgUrl != null && !"".equals(item.imgUrl)) {
                String bitmapName = FirstpageBitmapManagerQs.createBitmapName(item.imgUrl);
                Bitmap bitmap = HexinUtils.downLoadImage(item.imgUrl, "firstpage");
                // With saveCache false the download still happens but nothing is put into memory.
                if (bitmap != null) {
                    if (saveCache) {
                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        }
                    }
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }

            if (!TextUtils.isEmpty(item.picUrl)) {
                // picUrl is fetched only when no local file exists under its name, and its result
                // never affects the return value.
                if (!checkLocalBitmapExist(HexinApplication.getHxApplication(), item.picUrl)) {
                    // The memory key here comes from HexinUtils.createBitmapName, not from this
                    // class's createBitmapName.
                    String bitmapName = HexinUtils.createBitmapName(item.picUrl);
                    Bitmap bitmap = HexinUtils.downLoadImage(item.picUrl,
                            "firstpage");
                    if (bitmap != null && saveCache) {
                        synchronized (BitmapCacheManager.getInstance().getmImageCache()) {
                            BitmapCacheManager.getInstance().putBitmapToWeakRef(bitmapName, bitmap);
                        }
                    }
                }
            }
            else {
                continue;
            }
        }
        return true;
    }

    /**
     * Called on the download task's thread, so implementations that update views need to post back
     * to the UI thread.
     */
    public interface BitmapDownloadListener {
        public void onBitmapDownloadComplete();
    }
}
