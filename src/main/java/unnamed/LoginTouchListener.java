/*
 * Hides the soft keyboard when the login view itself is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

public class LoginTouchListener implements View.OnTouchListener {
	final SimpleWeituoLogin login;

	public LoginTouchListener(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on other views are ignored, and so is a null keyboard.
		if (v == this.login && SimpleWeituoLogin.getKeyboard(this.login) != null) {
			SimpleWeituoLogin.getKeyboard(this.login).hideSoftKeyboard();
		}
		// Returning false leaves the touch unconsumed, so the normal touch handling still runs.
		return false;
	}
}
