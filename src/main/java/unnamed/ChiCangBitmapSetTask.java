/*
 * Replaces the page's bitmap, recycling the old one first so its pixel memory is freed before the
 * new bitmap is stored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.weituo.component.ChiCangListPage;

  public class ChiCangBitmapSetTask implements Runnable {
      
      final ChiCangListPage page;
      final Bitmap bitmap;
      
      public ChiCangBitmapSetTask(ChiCangListPage page, Bitmap bitmap) {
          this.page = page;
          this.bitmap = bitmap;
      }
      
      @Override
      public void run() {
          // 清楚以前的图片数据
          if (ChiCangListPage.getBitmap(this.page) != null) {
              // A recycled bitmap can no longer be drawn, so the field is cleared right away.
              ChiCangListPage.getBitmap(this.page).recycle();
              ChiCangListPage.setBitmap(this.page, null);
          }
          // 设置当前的图片数据
          ChiCangListPage.setBitmap(this.page, this.bitmap);
      }
  }
