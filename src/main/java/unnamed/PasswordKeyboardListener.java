package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;

/**
 * Keyboard listener of the revise-password page: each IME action goes to the page, which moves
 * focus between the three password fields or submits.
 */
public class PasswordKeyboardListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final WeiTuoRevisePassword password;

    public PasswordKeyboardListener(WeiTuoRevisePassword password) {
        this.password = password;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        password.handleOnImeActionEvent(actionId, view);
    }
}
