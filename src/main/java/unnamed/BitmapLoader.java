/*
 * Returns a bitmap for an ImageView at once. It is either the cached bitmap or, on a miss, a
 * placeholder, in which case a download for the view is queued through the cache manager. Replies
 * go to a Handler on the main looper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.plat.android.HexinApplication;

public class BitmapLoader {

    /**
     * Shared by every download request this class builds, so replies are handled on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 从BitmapCacheManager中获取bitmap，若缓存中没有，那么就去加载网络上的bitmap
     *
     * @param cacheType         缓存的类型
     * @param url               bitmap的url
     * @param imageView         加载完成获后要显示该bitmap的ImageView控件
     * @param placeholderResId  bitmap还未加载出来时显示的占位图
     * @return Bitmap 如果缓存中bitmap，那么返回该bitmap；否则返回占位图
     */
    private static Bitmap loadBitmapFromCache(int cacheType,String url,ImageView imageView,int placeholderResId){
        Bitmap bitmap = null;
        // With no URL or no view there is nothing to load, so only the placeholder is returned.
        if(TextUtils.isEmpty(url) || imageView == null){
            bitmap = getPlaceholderBitmap(placeholderResId);
        }else{
            bitmap = BitmapCacheManager.getInstance().getBitmap(cacheType,url);
            // A recycled cached bitmap is treated as a miss and triggers a new download.
            if (bitmap == null || bitmap.isRecycled()) {
                BitmapCacheManager.DownloadRequest request = BitmapCacheManager.DownloadRequest.create(mainHandler, url, 0);
                BitmapCacheManager.getInstance().downLoadImage(0, request, imageView);
                bitmap = getPlaceholderBitmap(placeholderResId);
            }
        }
        return bitmap;
    }

    /**
     * 从BitmapCacheManager中获取bitmap，若缓存中没有，那么就去加载网络上的bitmap
     *
     * @param url               bitmap的url
     * @param imageView         加载完成获后要显示该bitmap的ImageView控件
     * @param placeholderResId  bitmap还未加载出来时显示的占位图
     * @return Bitmap 如果缓存中bitmap，那么返回该bitmap；否则返回占位图
     */
    public static Bitmap loadBitmap(String url,ImageView imageView,int placeholderResId){
        // Always uses cache type 0.
        return loadBitmapFromCache(0,url,imageView,placeholderResId);
    }

    /**
     * 获取占位图bitmap
     *
     * @param placeholderResId  占位图的resId
     */
    private static Bitmap getPlaceholderBitmap(int placeholderResId) {
        // Placeholders are also read through the cache manager, using the application instance as
        // the Context.
        HexinApplication context = HexinApplication.getInstance();
        return BitmapCacheManager.getInstance().getBitmap(context, placeholderResId);
    }

}
