/*
 * Scrolls the login view up while the soft keyboard is shown and back down when the keyboard is
 * dismissed.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

public class LoginFocusScrollListener implements SoftKeyboard.OnKeyboardListener {
	final SimpleWeituoLogin login;
	private int scrollOffset;

	public LoginFocusScrollListener(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
		this.scrollOffset = 0;
	}

	@Override
	public void onKeyBoardShow(int keyCode, View view) {
		// This is the height needed to keep the login button clear of the keyboard, measured
		// against the view that opened it.
		this.scrollOffset = SimpleWeituoLogin.getKeyboard(this.login).getScrollHeightWhenShowKeyboard(this.login.loginButton, view);
		// A negative result is clamped; for example, -30 becomes 0, so the view never scrolls the
		// other way and the dismiss scroll is zero.
		if (this.scrollOffset < 0) {
			this.scrollOffset = 0;
		}
		// The offset is stored so that onKeyBoardDismiss scrolls back by exactly this amount.
		this.login.scrollBy(this.login.getLeft(), this.scrollOffset);
	}

	@Override
	public void onKeyBoardDismiss(int keyCode, View view) {
		this.login.scrollBy(this.login.getLeft(), -this.scrollOffset);
	}
}
