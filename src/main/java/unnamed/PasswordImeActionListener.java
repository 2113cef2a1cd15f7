package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

/**
 * Forwards IME actions from the keyboard to the password page.
 */
public class PasswordImeActionListener extends HexinKeyboard.ImeActionAdapter {
	final HkUsRevisePassword password;

	public PasswordImeActionListener(HkUsRevisePassword password) {
		this.password = password;
	}

	@Override
	public void onImeAction(int actionId, View target) {
		password.handleOnImeActionEvent(actionId, target);
	}

}
