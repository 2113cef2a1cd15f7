package unnamed;

import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Posted by the HK/US trade login for reply id 3045, so the frame change to 3074 runs on the UI
 * thread after the reply is handled.
 */
public class HkUsLoginActionRunnable implements Runnable {

    final AbstractWeituoLogin login;

    public HkUsLoginActionRunnable(AbstractWeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3074));
    }
}
