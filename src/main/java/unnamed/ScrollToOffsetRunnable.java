/*
 * Runnable that smoothly scrolls the scroll view to the target vertical offset the view reports,
 * keeping the horizontal scroll at 0.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;

public class ScrollToOffsetRunnable implements Runnable {
    final FenshiOutScrollView scrollView;

    public ScrollToOffsetRunnable(FenshiOutScrollView fenshiOutScrollView) {
        this.scrollView = fenshiOutScrollView;
    }

    @Override
    public void run() {
        this.scrollView.smoothScrollTo(0, FenshiOutScrollView.getTargetScrollY(this.scrollView));
    }
}
