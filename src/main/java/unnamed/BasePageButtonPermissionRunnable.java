/*
 * Runnable that calls checkPermissionAndSetStyle on the button given at construction, so the call
 * can be posted to a queue and run later.
 */
package unnamed;

import com.evtanix.android.component.GGBasePageButton;

public class BasePageButtonPermissionRunnable implements Runnable {
    final GGBasePageButton returnValue;

    public BasePageButtonPermissionRunnable(GGBasePageButton button) {
        this.returnValue = button;
    }

    @Override
    public void run() {
         returnValue.checkPermissionAndSetStyle();
    }
}
