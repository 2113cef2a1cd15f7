/*
 * Smoothly scrolls the given horizontal view left by distance pixels from its current position,
 * with the vertical position held at 0. For example, at x 300 with distance 100 it scrolls to 200,
 * and a negative distance scrolls right.
 */
package unnamed;

import android.widget.HorizontalScrollView;

import com.evtanix.android.component.ZIXunToolBarHScroll;

/**
 * 
 * 滚动任务
 * 
 *
 */
public class ScrollRunnable implements Runnable {
    
    private final ZIXunToolBarHScroll scroll;
    private final HorizontalScrollView view;
    private final int distance;

    public ScrollRunnable(final ZIXunToolBarHScroll pScroll, final HorizontalScrollView pView, final int pDistance) {
        this.scroll = pScroll;
        this.view = pView;
        this.distance = pDistance;
    }

    @Override
    public void run() {
        view.smoothScrollTo(view.getScrollX() - distance, 0);
    }

}
