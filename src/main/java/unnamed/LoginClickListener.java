/*
 * Forwards each click to SimpleWeituoLogin.attemptLogin, so the login behavior for the click lives
 * in the login view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

public class LoginClickListener implements View.OnClickListener {
	final SimpleWeituoLogin login;

	public LoginClickListener(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public void onClick(View v) {
		// Delegates to attemptLogin, passing the clicked view.
		SimpleWeituoLogin.attemptLogin(this.login, v);
	}
}
