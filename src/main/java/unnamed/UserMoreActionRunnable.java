package unnamed;

import com.evtanix.middleware.MiddlewareProxy;

class UserMoreActionRunnable implements Runnable {

	UserMoreActionRunnable(UserMoreCallback callback, Action action) {
		this.callback = callback;
		this.action = action;
	}

	@Override
	public void run() {
		// The action is forwarded as given, with no null check here.
		MiddlewareProxy.executorAction(action);
	}

	final UserMoreCallback callback;
	final Action action;

}
