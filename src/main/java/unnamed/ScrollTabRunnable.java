/*
 * Scrolls the parent of FirstPageTabBar horizontally toward a target computed from the bar and the
 * window width.
 */
package unnamed;

import com.evtanix.android.component.firstpage.FirstPageTabBar;
import com.evtanix.util.HexinUtils;

/**
 * Runnable for scroll tab
 */
public class ScrollTabRunnable implements Runnable{
    final FirstPageTabBar bar;
    final int index;
    public ScrollTabRunnable(FirstPageTabBar bar, int index) {
        this.bar = bar;
        this.index = index;
    }

    @Override
    public void run() {
        int scrollX = bar.getParentScrollX();
        // Example: getIndexOf 4, index 200, window 720 gives 1000 - 720 = 280; the parent scrolls
        // to 280 only if it is now left of it. A target of 0 or less scrolls to 0.
        int target = (FirstPageTabBar.getIndexOf(bar) + 1) * index - HexinUtils.getWindowWidth();
        if (target > 0) {
            if (scrollX < target) {
                bar.setParentScrollToOnX(target);
            }
        } else if (target <= 0) {
            bar.setParentScrollToOnX(0);
        }
    }
}
