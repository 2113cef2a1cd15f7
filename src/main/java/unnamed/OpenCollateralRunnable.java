package unnamed;

import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * After a US account has logged in through the HK/US trade login, opens the US trade first page
 * (frame 3705; an HK account opens 2911 instead).
 */
public class OpenCollateralRunnable implements Runnable {

    final AbstractWeituoLogin login;

    public OpenCollateralRunnable(AbstractWeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        EQGotoFrameAction action = new EQGotoFrameAction(0, 3705);
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }
}
