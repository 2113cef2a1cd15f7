/*
 * Ties a single page refresh to the page's pre-draw pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.evtanix.android.weituo.component.ChiCangListPage;

  /// 首次绘制前执行一次刷新，然后移除自身
public class ChiCangPreDrawListener implements ViewTreeObserver.OnPreDrawListener{
      
      final ChiCangListPage page;
      
      public ChiCangPreDrawListener(ChiCangListPage page) {
          this.page = page;
      }
      
      @Override
      public boolean onPreDraw() {
          // Unregistering before refreshView keeps later frames from refreshing again, and
          // returning true lets the pending frame draw.
          this.page.getViewTreeObserver().removeOnPreDrawListener(this);
          ChiCangListPage.refreshView(this.page);
          return true;
      }
  }
