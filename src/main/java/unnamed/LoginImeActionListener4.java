/*
 * Passes editor actions raised through the custom soft keyboard to
 * SimpleHkUsLogin.handleOnImeAction, which decides what each action id does on the login form.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.SimpleHkUsLogin;

public class LoginImeActionListener4 extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final SimpleHkUsLogin login;

    public LoginImeActionListener4(SimpleHkUsLogin login) {
        this.login = login;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        this.login.handleOnImeAction(actionId, view);
    }
}
