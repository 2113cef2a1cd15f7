/*
 * When run, hands an EQBackAction created with the argument 1 to the middleware's executorAction.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;

public class LoginStatusRunnable implements Runnable {
	final SimpleWeituoLogin login;

	public LoginStatusRunnable(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public void run() {
		MiddlewareProxy.executorAction(new EQBackAction(1));
	}
}
