/*
 * Scrolls the given HorizontalScrollView sideways by offset pixels from its current position,
 * keeping its vertical scroll; e.g. scrollX 120 and offset -40 scroll to 80.
 */
package unnamed;

import android.widget.HorizontalScrollView;

import com.evtanix.android.view.KlineVerticalToolBar;

public class ScrollRunnable2 implements Runnable {
    final KlineVerticalToolBar bar;
    final HorizontalScrollView view;
    final int offset;

    public ScrollRunnable2(KlineVerticalToolBar bar, HorizontalScrollView view, int offset) {
        this.bar = bar;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void run() {
        this.view.scrollTo(this.view.getScrollX() + this.offset, this.view.getScrollY());
    }
}
