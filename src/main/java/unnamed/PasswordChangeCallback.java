/*
 * Forwards each IME action from the soft keyboard, with its key id and source view, to the page's
 * static handleKeyAction; it keeps no state of its own.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqChangePassword;

public class PasswordChangeCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final RzrqChangePassword password;

    public PasswordChangeCallback(RzrqChangePassword password) {
        this.password = password;
    }

    @Override
    public void onHexinImeAction(int keyId, View view) {
        RzrqChangePassword.handleKeyAction(this.password, keyId, view);
    }
}
