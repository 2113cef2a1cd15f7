package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

class ExecuteActionRunnable2 implements Runnable {

	ExecuteActionRunnable2(MoniMatchCallback callback, Action action) {
		this.callback = callback;
		this.action = action;
	}

	@Override
	public void run() {
		// A null action is skipped, so this runnable then does nothing.
		if (action != null) {
			MiddlewareProxy.executorAction(action);
		}
	}

	final MoniMatchCallback callback;
	final Action action;

}
