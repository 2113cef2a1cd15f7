/*
 * Runnable whose only work is calling FirstPageNaviBarQs.dismissPopup on the stored nav bar, so
 * the dismissal can be posted and run later.
 */
package unnamed;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviRefreshRunnable implements Runnable {
    final FirstPageNaviBarQs returnValue;

    public NaviRefreshRunnable(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void run() {
        FirstPageNaviBarQs.dismissPopup(returnValue);
    }
}
