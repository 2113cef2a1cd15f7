/*
 * When run, asks the middleware to go to frame 3200; the page given at construction plays no part
 * in the navigation.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class SpecialLoginOpenRunnable implements Runnable {
    final WeituoLoginForSpecial page;

    public SpecialLoginOpenRunnable(WeituoLoginForSpecial page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3200));
    }
}
