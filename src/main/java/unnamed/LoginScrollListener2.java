/*
 * Scrolls the login view up while the keyboard covers the password, verify or code input, and back
 * down when the keyboard closes. On show, the offset is the account edit layout's top pixel; the
 * view scrolls by that amount and the listener keeps it. On dismiss, the view scrolls by the
 * negative of the stored offset.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.SimpleHkUsLogin;

public class LoginScrollListener2 implements SoftKeyboard.OnKeyboardListener {
    final SimpleHkUsLogin login;
    private int scrollOffset;

    public LoginScrollListener2(SimpleHkUsLogin login) {
        this.login = login;
        this.scrollOffset = 0;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View focusView) {
        // calculate keyboard height and view height
        if (focusView == SimpleHkUsLogin.getPasswordInput(this.login)
                || focusView == SimpleHkUsLogin.getVerifyInput(this.login)
                || focusView == SimpleHkUsLogin.getCodeInput(this.login)) {
            this.scrollOffset = SimpleHkUsLogin.getAccountEditLayoutTopPixel(this.login);
            // A negative top, say -12, becomes 0, so the show step never scrolls the view
            // downward.
            this.scrollOffset = (this.scrollOffset < 0) ? 0 : this.scrollOffset;
            this.login.scrollBy(this.login.getLeft(), this.scrollOffset);
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View focusView) {
        // scroll back by the same offset
        if (focusView == SimpleHkUsLogin.getPasswordInput(this.login)
                || focusView == SimpleHkUsLogin.getVerifyInput(this.login)
                || focusView == SimpleHkUsLogin.getCodeInput(this.login)) {
            this.login.scrollBy(this.login.getLeft(), -this.scrollOffset);
        }
    }
}
