/*
 * Runnable that smooth-scrolls the right price panel's scroll view to centre its content. It runs
 * only when the scroll view exists and the content is visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.PriceHGTRight;

public class ScrollPriceRightTask implements Runnable {
   final PriceHGTRight right;
   public ScrollPriceRightTask(PriceHGTRight priceHGTRight) {
      right = priceHGTRight;
   }

   @Override
   public void run() {
      if (PriceHGTRight.getScrollView(right) != null
            && PriceHGTRight.getContentView(right).getVisibility() == View.VISIBLE) {
         final int mTop = PriceHGTRight.getContentView(right).getHeight();
         int height = PriceHGTRight.getScrollView(right).getHeight();
         // The target is half the overflow: content 800 px tall in a 500 px viewport gives (800 -
         // 500) / 2 = 150. Content shorter than the viewport gives a negative target.
         int wholeHeight = mTop - height;
         int centerTop = wholeHeight / 2;
         PriceHGTRight.getScrollView(right).smoothScrollTo(0, centerTop);
      }
   }
}
