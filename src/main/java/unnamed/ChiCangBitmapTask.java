/*
 * Runnable that carries a page and a bitmap and, when run, hands the bitmap to the page's
 * onBitmapReady.
 */
package unnamed;

import android.graphics.Bitmap;

import com.evtanix.android.weituo.component.ChiCangListPage;

 public class ChiCangBitmapTask implements Runnable{
      
      
      final ChiCangListPage page;
      final Bitmap bitmap;
      
      public ChiCangBitmapTask(ChiCangListPage page, Bitmap bitmap) {
          this.page = page;
          this.bitmap = bitmap;
      }
      
      @Override
      public void run() {
          ChiCangListPage.onBitmapReady(this.page, this.bitmap);
      }
  }
