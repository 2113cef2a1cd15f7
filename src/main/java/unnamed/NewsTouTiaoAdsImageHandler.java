/*
 * Handler that fills an ad page's image once its file is downloaded. msg.arg1 picks the page's
 * ImageView, held weakly in the adapter's map, and msg.obj is the downloaded File. The file is
 * decoded to the ad view's width with height 150, themed and shown. A failed decode or a missing
 * file falls back to a theme drawable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evtanix.android.component.NewsTouTiaoAdsView;
import com.evtanix.android.theme.ThemeManager;

import java.io.File;
import java.lang.ref.WeakReference;

public class NewsTouTiaoAdsImageHandler extends Handler{
   final NewsTouTiaoAdsView.ViewPageAdapter	adapter;
   
   public NewsTouTiaoAdsImageHandler(NewsTouTiaoAdsView.ViewPageAdapter adapter) {
       this.adapter = adapter;
   }
   
   public void handleMessage(Message msg) {
       // A null message or a missing map means nothing is done.
       if (msg != null && NewsTouTiaoAdsView.ViewPageAdapter.getImageViewMap(this.adapter) != null) {
           // The lookup yields null when no entry exists for arg1 or when the weak reference has
           // been cleared.
           ImageView iv = (NewsTouTiaoAdsView.ViewPageAdapter.getImageViewMap(this.adapter).get(msg.arg1) == null) ? null : (ImageView) ((WeakReference) NewsTouTiaoAdsView.ViewPageAdapter.getImageViewMap(this.adapter).get(msg.arg1)).get();
           File dlfile = (File) msg.obj;
           // Both the view and the file are needed to decode. Otherwise the failure is logged, and
           // the fallback image is set only if the view still exists.
           if (iv != null && dlfile != null) {
               Bitmap bitmap = NewsTouTiaoAdsView.ViewPageAdapter.decodeBitmap(this.adapter, dlfile.getAbsolutePath(), this.adapter.adsView.getWidth(), 150);
               if (bitmap != null) {
                   // The theme-transformed bitmap is displayed in place of the decoded one.
                   bitmap = ThemeManager.getTransformedBitmap(bitmap);
                   iv.setImageBitmap(bitmap);
               } else {
                   LogUtils.logWarn("AM_NEWS", "NewsTouTiaoAdsView_handleMessage:bitmap is null");
                   iv.setImageResource(ThemeManager.getDrawableRes(this.adapter.adsView.getContext(), 2130838922));
               }
           } else {
               LogUtils.logError("AM_NEWS", "NewsTouTiaoAdsView_download image failed");
               if (iv != null) {
                   iv.setImageResource(ThemeManager.getDrawableRes(this.adapter.adsView.getContext(), 2130838922));
               }
           }

       }
   }
   
}
