package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.MyTradeCaptial;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Runnable that, when run, has MiddlewareProxy execute a frame action of type 0 to frame id 2252,
 * with no parameter attached.
 */
public class CaptialRefreshRunnable implements Runnable {

    final MyTradeCaptial page;

    public CaptialRefreshRunnable(MyTradeCaptial page) {
        this.page = page;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2252));
    }
}
