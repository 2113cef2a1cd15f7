/*
 * Defers a scroll adjustment of the horizontal tool bar scroller until the next global layout,
 * then applies it with the stored position and offset.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.evtanix.android.component.ZIXunToolBarHScroll;

/**
 * 
 * 滚动布局监听器
 * 
 *
 */
public class HScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    private final ZIXunToolBarHScroll scroll;
    private final int position;
    private final int offset;
    
    public HScrollLayoutListener(ZIXunToolBarHScroll pScroll, int pPosition, int pOffset) {
        this.scroll = pScroll;
        this.position = pPosition;
        this.offset = pOffset;
    }

    @Override
    public void onGlobalLayout() {
        ZIXunToolBarHScroll.adjustScroll(scroll, position, offset);
        // Removing itself after the first callback means later layout passes do not repeat the
        // adjustment.
        scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
