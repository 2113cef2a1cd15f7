/*
 * Executes the stored page action through MiddlewareProxy when run; a null action is skipped, so
 * the runnable then does nothing.
 */
package unnamed;

import com.evtanix.app.event.action.EQAction;
import com.evtanix.middleware.MiddlewareProxy;

class MoniMatchExecuteActionRunnable implements Runnable {

	MoniMatchExecuteActionRunnable(MoniMatchCallback callback, EQAction action) {
		this.callback = callback;
		this.action = action;
	}

	@Override
	public void run() {
		if (action != null) {
			MiddlewareProxy.executorAction(action);
		}
	}

	final MoniMatchCallback callback;
	final EQAction action;

}
