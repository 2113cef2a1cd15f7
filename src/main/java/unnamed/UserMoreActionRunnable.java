/*
 * Runnable posted to a view; when run, it executes the stored action through the middleware.
 */
package unnamed;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.middleware.MiddlewareProxy;

class UserMoreActionRunnable implements Runnable {

	UserMoreActionRunnable(UserMoreCallback callback, EQAction action) {
		this.callback = callback;
		this.action = action;
	}

	@Override
	public void run() {
		MiddlewareProxy.executorAction(action);
	}

	final UserMoreCallback callback;
	final EQAction action;

}
