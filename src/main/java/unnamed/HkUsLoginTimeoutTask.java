package unnamed;

import java.util.TimerTask;

import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Login timeout of the HK/US trade login: when no reply has cancelled it within its delay, it
 * records a timeout (code 3) and clears itself from the login view.
 */
public class HkUsLoginTimeoutTask extends TimerTask {

    final AbstractWeituoLogin login;

    public HkUsLoginTimeoutTask(AbstractWeituoLogin login) {
        super();
        this.login = login;
    }

    @Override
    public void run() {
        MiddlewareProxy.recordWeituoException(3, -1);
        login.cancelTimeoutTask();
    }
}
