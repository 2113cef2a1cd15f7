/*
 * Background job that downloads an avatar image and stores it in the shared weak-reference bitmap
 * cache under the given key. It then posts ApplyAvatarTask to the login view, so the circle avatar
 * is drawn on that view's thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.component.QuickLogin;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.util.HexinUtils;

public class DownloadCircleAvatarTask implements Runnable {
   final QuickLogin login;
   final String imageUrl;
   final String cacheKey;
   public DownloadCircleAvatarTask(QuickLogin quickLogin, String imageAddress, String code) {
      this.login = quickLogin;
      this.imageUrl = imageAddress;
      this.cacheKey = code;
   }

   @Override
   public void run() {
      Bitmap bitmap = HexinUtils.downLoadImage(imageUrl, "thirdLogin");
      // A failed download returns a null bitmap, which leaves both the cache and the view
      // unchanged.
      if (bitmap != null) {
         synchronized (BitmapCacheManager.getInstance()
               .getmImageCache()) {
            BitmapCacheManager.getInstance().putBitmapToWeakRef(
                  cacheKey, bitmap);
            login.post(new ApplyAvatarTask(this, bitmap));
         }
      }
   }
}
