/*
 * Waits for the tool bar's next global layout, applies ZiXunToolBar.adjustScroll once with the
 * stored position and offset, then unregisters itself so later layouts do not repeat the
 * adjustment.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.evtanix.android.component.ZiXunToolBar;

/**
 * 
 * 工具条布局监听器
 * 
 *
 */
public class ToolBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    private final ZiXunToolBar bar;
    private final int position;
    private final int offset;

    public ToolBarLayoutListener(final ZiXunToolBar pBar, final int pPosition, final int pOffset) {
        super();
        this.bar = pBar;
        this.position = pPosition;
        this.offset = pOffset;
    }

    @Override
    public void onGlobalLayout() {
        ZiXunToolBar.adjustScroll(bar, position, offset);
        bar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
