/*
 * Runnable that smoothly scrolls the button's stock scroll view vertically. It does this only when
 * a scroll view exists and the sdmm view is currently visible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.GGBasePageButton;

public class BasePageButtonScrollRunnable implements Runnable {
    final GGBasePageButton returnValue;

    public BasePageButtonScrollRunnable(GGBasePageButton button) {
        this.returnValue = button;
    }

    @Override
    public void run() {
        if (GGBasePageButton.getStockScroll(returnValue) != null && GGBasePageButton.getStockSdmm(returnValue).getVisibility() == View.VISIBLE) {
             // Half the height difference is the target offset. For example, an sdmm height of 800
             // and a scroller height of 400 give 200. The value is passed on unchanged even when
             // it is negative.
             int scrollerHeightDiff = (GGBasePageButton.getStockSdmm(returnValue).getHeight() - GGBasePageButton.getStockScroll(returnValue).getHeight()) / 2;
             
            GGBasePageButton.getStockScroll(returnValue).smoothScrollTo(0, scrollerHeightDiff);
        }
    }
}
