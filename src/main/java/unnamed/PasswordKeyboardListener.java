package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoRevisePassword;
import com.evtanix.android.weituo.ggqq.StockOptionRevisePassword;

/**
 * Keyboard listener of the revise-password page: each IME action goes to the page, which moves
 * focus between the three password fields or submits.
 */
public class PasswordKeyboardListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final WeiTuoRevisePassword password;

    /** Set instead of password when the listener serves the stock option page. */
    final StockOptionRevisePassword optionPassword;

    public PasswordKeyboardListener(WeiTuoRevisePassword password) {
        this.password = password;
        this.optionPassword = null;
    }

    public PasswordKeyboardListener(StockOptionRevisePassword optionPassword) {
        this.password = null;
        this.optionPassword = optionPassword;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        if (optionPassword != null) {
            StockOptionRevisePassword.dispatchFocusNext(optionPassword, actionId, view);
            return;
        }
        password.handleOnImeActionEvent(actionId, view);
    }
}
