/*
 * Soft keyboard listener that forwards each IME action, with its action id and target view, to the
 * password page's handleOnImeActionEvent.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsRevisePassword;

public class PasswordImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
	final HkUsRevisePassword password;

	public PasswordImeActionListener(HkUsRevisePassword password) {
		this.password = password;
	}

	@Override
	public void onHexinImeAction(int actionId, View target) {
		password.handleOnImeActionEvent(actionId, target);
	}

}
