/*
 * Runnable that eases the scroll view back to its minimum vertical scroll when its scrollY has
 * gone below that limit; otherwise it does nothing.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.FenshiOutScrollView;

public class ScrollBackRunnable implements Runnable {
    final FenshiOutScrollView scrollView;

    public ScrollBackRunnable(FenshiOutScrollView fenshiOutScrollView) {
        this.scrollView = fenshiOutScrollView;
    }

    @Override
    public void run() {
        if (this.scrollView.getScrollY() < FenshiOutScrollView.getMinScrollY(this.scrollView)) {
            this.scrollView.smoothScrollTo(0, FenshiOutScrollView.getMinScrollY(this.scrollView));
        }
    }
}
