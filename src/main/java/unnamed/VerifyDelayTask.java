package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Scheduled by gotoVerifyPhoneNum: once the delay has passed it opens the phone number
 * verification frame, the same frame the login button opens for an unverified phone.
 */
public class VerifyDelayTask implements Runnable {
    private final WeituoLogin login;

    public VerifyDelayTask(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void run() {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3064));
    }
}
