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
        if (GGBasePageButton.getScrollContainer(returnValue) != null && GGBasePageButton.getSdmmView(returnValue).getVisibility() == View.VISIBLE) {
             int scrollerHeightDiff = (GGBasePageButton.getSdmmView(returnValue).getHeight() - GGBasePageButton.getScrollContainer(returnValue).getHeight()) / 2;
             
            GGBasePageButton.getScrollContainer(returnValue).smoothScrollTo(0, scrollerHeightDiff);
        }
    }
}
