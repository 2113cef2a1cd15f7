/*
 * Soft keyboard listener that passes each IME action, with its action id and source view,
 * unchanged to the login page's own handler for IME actions.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    private final WeituoLogin login;

    public WeituoLoginImeActionListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onHexinImeAction(int actionId, android.view.View view) {
        this.login.handleOnImeActionEvent(actionId, view);
    }
}
