package unnamed;

import android.view.View;

import com.evtanix.android.component.LoginQSNew;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

/**
 * Forwards keyboard actions on the login fields, with the action id, to LoginQSNew.
 */
public class LoginQSItemClickListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final LoginQSNew lqsn;

    public LoginQSItemClickListener(LoginQSNew lqsn) {
        this.lqsn = lqsn;
    }

    @Override
    public void onHexinImeAction(int dialogId, View view) {
        LoginQSNew.dispatchFieldClick(this.lqsn, dialogId, view);
    }
}
