/*
 * Moves input focus to the login view.
 */
package unnamed;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

public class LoginFocusRunnable implements Runnable {
	final SimpleWeituoLogin login;

	public LoginFocusRunnable(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public void run() {
		// Both focusable flags are set first because Android's requestFocus does nothing on a view
		// that cannot take focus.
		this.login.setFocusableInTouchMode(true);
		this.login.setFocusable(true);
		this.login.requestFocus();
	}
}
