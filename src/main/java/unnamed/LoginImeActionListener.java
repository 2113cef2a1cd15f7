/*
 * Passes IME actions from the custom soft keyboard to the login view's handleOnImeAction with the
 * action id and view unchanged, so the login view decides what each action does.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

public class LoginImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	final SimpleWeituoLogin login;

	public LoginImeActionListener(SimpleWeituoLogin simpleWeituoLogin) {
		this.login = simpleWeituoLogin;
	}

	@Override
	public void onHexinImeAction(int actionId, View view) {
		this.login.handleOnImeAction(actionId, view);
	}
}
