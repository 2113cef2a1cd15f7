/*
 * Runnable that, when run, passes the button it was given to GGBasePageButton.initViewsOf, so that
 * call can be posted and executed later.
 */
package unnamed;

import com.evtanix.android.component.GGBasePageButton;

public class BasePageButtonInitRunnable implements Runnable {
    final GGBasePageButton returnValue;

    public BasePageButtonInitRunnable(GGBasePageButton button) {
        this.returnValue = button;
    }

    @Override
    public void run() {
        GGBasePageButton.initViewsOf(returnValue);
    }
}
