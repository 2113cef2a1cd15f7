/*
 * Keeps the login button in view while the soft keyboard is up. A show scrolls the scroll view by
 * the needed height and has the login view adjust its layout. A dismiss reverses both with the
 * values saved at show time, so each dismiss undoes only the latest show.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginScrollListener implements SoftKeyboard.OnKeyboardListener {
	private final WeituoLogin login;
    private int scrollOffset;
    private int savedOffset;

	public LoginScrollListener(WeituoLogin login) {
        this.login = login;
        this.scrollOffset = 0;
        this.savedOffset = 0;
    }

    @Override
	public void onKeyBoardShow(int keyCode, android.view.View view) {
        int offset = this.login.hexinKeyboard.getScrollHeightWhenShowKeyboard(this.login.loginButton, view);
        // Negative heights become 0, so a value of -40 scrolls nothing.
        offset = offset < 0 ? 0 : offset;
        this.scrollOffset = offset;
        this.savedOffset = WeituoLogin.adjustForKeyboard(this.login, offset, true);
        this.login.scrollView.scrollBy(this.login.scrollView.getLeft(), offset);
    }

    @Override
	public void onKeyBoardDismiss(int keyCode, android.view.View view) {
        this.login.scrollView.scrollBy(this.login.scrollView.getLeft(), -this.scrollOffset);
        WeituoLogin.adjustForKeyboard(this.login, this.savedOffset, false);
    }
}
