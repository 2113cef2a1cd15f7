/*
 * Keeps decoded bitmaps behind soft references, so the system can reclaim them under memory
 * pressure. There are four stores: by name, by file path with an optional size, per numeric cache
 * group for downloaded or file-keyed images, and per page key for resource images. Lookups go
 * through liveBitmap, which drops entries whose bitmap was cleared or recycled, so such an entry
 * leads to a fresh decode or download. Downloads run on HexinThreadPool, and mDownloadingMap
 * ensures one download per URL. Each map is guarded by synchronizing on the map itself; recycling
 * removes entries under the lock and calls Bitmap.recycle outside it.
 */
package com.evtanix.middleware.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.android.component.indicatorcover.IndicatorCoverManager;
import com.evtanix.util.HexinThreadPool;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.BitmapDownloadTask;

/**
 * The app's bitmap cache. Bitmaps are kept as soft references in groups: images named by a key
 * (getBitmapByName), images downloaded from a URL (per cache group), and resource images (per page
 * key). A group is recycled at once when its page goes away.
 */
public class BitmapCacheManager {
    private static final String TAG = "BitmapCacheManager";
    /** page key of resource bitmaps that stay for the whole run */
    private static final int DEFAULT_RESOURCE_KEY = -1;

    /**
     * Created lazily in the synchronized getInstance, so one instance serves the whole process.
     */
    private static BitmapCacheManager mInstance;

    /** bitmaps put by name */
    private final HashMap<String, SoftReference<Bitmap>> mImageCache = new HashMap<String, SoftReference<Bitmap>>();
    /** downloaded or file bitmaps, one map per cache group */
    private final HashMap<Integer, HashMap<String, SoftReference<Bitmap>>> mGroupCache = new HashMap<Integer, HashMap<String, SoftReference<Bitmap>>>();
    /** resource bitmaps, one map per page key */
    private final HashMap<Integer, HashMap<Integer, SoftReference<Bitmap>>> mResourceCache = new HashMap<Integer, HashMap<Integer, SoftReference<Bitmap>>>();
    /** file bitmaps by path */
    private final HashMap<String, SoftReference<Bitmap>> mFileCache = new HashMap<String, SoftReference<Bitmap>>();
    /** URLs being downloaded */
    public final HashMap<String, Object> mDownloadingMap = new HashMap<String, Object>();

    /**
     * What a download needs: the handler told with msgWhat and the URL when the image is in,
     * and whether the image is also written to the file named by the cache key.
     */
    public static class BitmapDownloadObj {
        public Handler handler;
        public int msgWhat;
        public String url;
        public boolean isSavetoCache;
    }

    private BitmapCacheManager() {
    }

    public static synchronized BitmapCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new BitmapCacheManager();
        }
        return mInstance;
    }

    /**
     * Hands out the live map itself, so a caller that touches it should synchronize on it as this
     * class does.
     */
    public HashMap<String, SoftReference<Bitmap>> getmImageCache() {
        return mImageCache;
    }

    public Bitmap getBitmapByName(String name) {
        if (name == null) {
            return null;
        }
        synchronized (mImageCache) {
            return liveBitmap(mImageCache, name);
        }
    }

    /**
     * Despite the name, the entry is a soft reference. A later put under the same name replaces
     * the old entry without recycling its bitmap.
     */
    public void putBitmapToWeakRef(String name, Bitmap bitmap) {
        if (name == null || bitmap == null) {
            return;
        }
        synchronized (mImageCache) {
            mImageCache.put(name, new SoftReference<Bitmap>(bitmap));
        }
    }

    public void recycleBitmapByName(String name) {
        SoftReference<Bitmap> ref;
        synchronized (mImageCache) {
            ref = mImageCache.remove(name);
        }
        // Recycled after leaving the lock. A name that was never put gives a null reference, which
        // recycle ignores.
        recycle(ref);
    }

    /**
     * The bitmap of cacheKey in group cacheType: from memory, else from the file cacheKey names;
     * else a download of obj.url starts and null is returned (obj.handler hears when it is in).
     */
    public Bitmap getBitmap(Context context, int cacheType, String cacheKey, BitmapDownloadObj obj) {
        // An empty or null key returns null before any group is created.
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        HashMap<String, SoftReference<Bitmap>> group = getGroup(cacheType);
        Bitmap bitmap;
        synchronized (group) {
            bitmap = liveBitmap(group, cacheKey);
        }
        if (bitmap != null) {
            return bitmap;
        }
        File file = new File(cacheKey);
        if (file.exists() && file.isFile()) {
            bitmap = decodeFile(cacheKey, 0, 0);
            if (bitmap != null) {
                synchronized (group) {
                    group.put(cacheKey, new SoftReference<Bitmap>(bitmap));
                }
                return bitmap;
            }
        }
        // A download starts only when obj carries both a URL and a handler; otherwise a miss just
        // returns null.
        if (obj != null && !TextUtils.isEmpty(obj.url) && obj.handler != null) {
            synchronized (mDownloadingMap) {
                // The check and the put happen under one lock, so two callers asking for the same
                // URL start only one task. The second caller gets null and relies on the first
                // caller's handler message.
                if (mDownloadingMap.containsKey(obj.url)) {
                    return null;
                }
                mDownloadingMap.put(obj.url, obj);
            }
            // The group map itself is handed to the task, together with cacheKey as the key.
            HexinThreadPool.getThreadPool().execute(new BitmapDownloadTask(this, obj, group, cacheKey));
        }
        return null;
    }

    /**
     * The bitmap kept in group cacheType under key, or null.
     */
    public Bitmap getBitmap(int cacheType, String key) {
        if (key == null) {
            return null;
        }
        HashMap<String, SoftReference<Bitmap>> group = getGroup(cacheType);
        synchronized (group) {
            return liveBitmap(group, key);
        }
    }

    /**
     * Downloads model.url into group cacheType (keyed by the URL), puts the bitmap in model.obj and
     * sends model.msgWhat with the model to model.handler.
     */
    public void downLoadImage(int cacheType, final IndicatorCoverManager.DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.url)) {
            return;
        }
        // Same per-URL check as above: a model whose URL is already downloading is dropped, and
        // its handler never hears about it.
        synchronized (mDownloadingMap) {
            if (mDownloadingMap.containsKey(model.url)) {
                return;
            }
            mDownloadingMap.put(model.url, model);
        }
        final HashMap<String, SoftReference<Bitmap>> group = getGroup(cacheType);
        HexinThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = HexinUtils.downLoadImage(model.url);
                // The URL is released before the null check, so a later call can retry a failed
                // download.
                synchronized (mDownloadingMap) {
                    mDownloadingMap.remove(model.url);
                }
                if (bitmap == null) {
                    Log.e(TAG, "downLoadImage fail: " + model.url);
                    return;
                }
                synchronized (group) {
                    // Downloaded bitmaps are keyed by URL in the group, so getBitmap(cacheType,
                    // url) finds them.
                    group.put(model.url, new SoftReference<Bitmap>(bitmap));
                }
                // model.obj is set before the message is sent, so the handler reads the bitmap
                // from the model in msg.obj.
                model.obj = bitmap;
                if (model.handler != null) {
                    Message msg = Message.obtain();
                    msg.what = model.msgWhat;
                    msg.obj = model;
                    model.handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The bitmap of a file, decoded once and kept by its path.
     */
    public Bitmap getBitmap(String filePath) {
        return getBitmap(filePath, 0, 0);
    }

    /**
     * The bitmap of a file, scaled down by powers of two to about reqWidth x reqHeight
     * (0 for full size).
     */
    public Bitmap getBitmap(String filePath, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // A sized request gets its own key, e.g. "a.png_200_200", so a scaled copy never answers a
        // full-size request. If either size is 0, the plain path is the key and the file is
        // decoded full size.
        String key = reqWidth > 0 && reqHeight > 0 ? filePath + "_" + reqWidth + "_" + reqHeight : filePath;
        synchronized (mFileCache) {
            Bitmap bitmap = liveBitmap(mFileCache, key);
            if (bitmap != null) {
                return bitmap;
            }
        }
        // Checked after the cache, so a cached bitmap is still returned after its file is deleted.
        if (!new File(filePath).exists()) {
            return null;
        }
        Bitmap bitmap = decodeFile(filePath, reqWidth, reqHeight);
        if (bitmap != null) {
            synchronized (mFileCache) {
                mFileCache.put(key, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * A resource bitmap kept for the whole run.
     */
    public Bitmap getBitmap(Context context, int resId) {
        // Stored under page key -1, which is emptied only if recycleResource(-1) is called.
        return getBitmap(context, DEFAULT_RESOURCE_KEY, resId);
    }

    /**
     * A resource bitmap kept under pageKey until recycleResource(pageKey).
     */
    public Bitmap getBitmap(Context context, int pageKey, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        HashMap<Integer, SoftReference<Bitmap>> page;
        // The page map is created and the hit is checked under one lock. The decode runs outside
        // the lock, so two threads may decode the same resource, and the later put wins.
        synchronized (mResourceCache) {
            page = mResourceCache.get(pageKey);
            if (page == null) {
                page = new HashMap<Integer, SoftReference<Bitmap>>();
                mResourceCache.put(pageKey, page);
            }
            SoftReference<Bitmap> ref = page.get(resId);
            Bitmap bitmap = ref != null ? ref.get() : null;
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // decodeResource returns null for resources that are not raster images. The drawable
            // fallback covers those that still inflate to a BitmapDrawable; any other drawable
            // gives null.
            if (bitmap == null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmap resource fail: " + resId);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap resource out of memory: " + resId);
        }
        if (bitmap != null) {
            synchronized (mResourceCache) {
                page.put(resId, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    /**
     * Recycles the resource bitmaps kept under pageKey.
     */
    public void recycleResource(int pageKey) {
        HashMap<Integer, SoftReference<Bitmap>> page;
        synchronized (mResourceCache) {
            page = mResourceCache.remove(pageKey);
        }
        // The page is removed first, so later getBitmap calls for that page key decode afresh into
        // a new map.
        if (page != null) {
            for (SoftReference<Bitmap> ref : page.values()) {
                recycle(ref);
            }
        }
    }

    /**
     * Recycles the bitmaps of group cacheType.
     */
    public void recycleBitmap(int cacheType) {
        HashMap<String, SoftReference<Bitmap>> group;
        synchronized (mGroupCache) {
            group = mGroupCache.remove(cacheType);
        }
        if (group != null) {
            ArrayList<SoftReference<Bitmap>> refs;
            synchronized (group) {
                // The values are copied and the group is cleared under its lock, then recycled
                // outside it.
                refs = new ArrayList<SoftReference<Bitmap>>(group.values());
                group.clear();
            }
            for (SoftReference<Bitmap> ref : refs) {
                recycle(ref);
            }
        }
    }

    /**
     * Takes the cached bitmaps out of the image views in view and recycles them.
     */
    public void recycleBitmapByView(View view) {
        // Walks the view tree depth first; only ImageViews holding a BitmapDrawable are
        // considered.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycleBitmapByView(group.getChildAt(i));
            }
        } else if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Only bitmaps found in the name, file or group stores are recycled;
                // resource-store bitmaps and bitmaps the cache never held are left alone. The
                // drawable is cleared first, so the view does not draw a recycled bitmap.
                if (bitmap != null && removeCached(bitmap)) {
                    ((ImageView) view).setImageDrawable(null);
                    bitmap.recycle();
                }
            }
        }
    }

    private boolean removeCached(Bitmap bitmap) {
        // The non-short-circuit | makes every store get scanned, so a bitmap kept under several
        // keys or stores is removed from all of them.
        boolean found = removeFrom(mImageCache, bitmap) | removeFrom(mFileCache, bitmap);
        synchronized (mGroupCache) {
            for (HashMap<String, SoftReference<Bitmap>> group : mGroupCache.values()) {
                found |= removeFrom(group, bitmap);
            }
        }
        return found;
    }

    private static boolean removeFrom(HashMap<String, SoftReference<Bitmap>> map, Bitmap bitmap) {
        boolean found = false;
        synchronized (map) {
            Iterator<SoftReference<Bitmap>> it = map.values().iterator();
            while (it.hasNext()) {
                // Compared by identity, not equals, so only entries holding this very bitmap
                // object match.
                if (it.next().get() == bitmap) {
                    it.remove();
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * A group is created on first use and stays until recycleBitmap removes it.
     */
    private HashMap<String, SoftReference<Bitmap>> getGroup(int cacheType) {
        synchronized (mGroupCache) {
            HashMap<String, SoftReference<Bitmap>> group = mGroupCache.get(cacheType);
            if (group == null) {
                group = new HashMap<String, SoftReference<Bitmap>>();
                mGroupCache.put(cacheType, group);
            }
            return group;
        }
    }

    /**
     * Removes a stale entry from the map, so callers must hold the map's lock. A key that is
     * absent from the map leaves the map untouched.
     */
    private static Bitmap liveBitmap(HashMap<String, SoftReference<Bitmap>> map, String key) {
        SoftReference<Bitmap> ref = map.get(key);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap == null || bitmap.isRecycled()) {
            if (ref != null) {
                map.remove(key);
            }
            return null;
        }
        return bitmap;
    }

    /**
     * Null references, cleared bitmaps and already recycled ones are skipped, so recycling the
     * same entry twice is harmless.
     */
    private static void recycle(SoftReference<Bitmap> ref) {
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (reqWidth > 0 && reqHeight > 0) {
                // The first pass reads only the dimensions. The sample doubles while halving once
                // more keeps both sides at or above the request. For 1000x800 with 200x200 it goes
                // 1, 2, 4 and stops before 8, since 1000/8 is 125, giving 250x200.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "decodeFile out of memory: " + path);
            return null;
        }
    }
}
