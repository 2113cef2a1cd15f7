/*
 * Scrolls the login form when the soft keyboard opens over one of its four input fields, and
 * undoes that scroll when the keyboard closes. The two offsets are kept between the show and
 * dismiss calls, so a dismiss reverses the latest show.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginFocusChangeListener implements SoftKeyboard.OnKeyboardListener {
    final HkUsTradeLogin login;
    /**
     * The scroll distance applied on show, which is subtracted again on dismiss.
     */
    private int savedOffset = 0;
    /**
     * The value returned by updateBottomSpace on show, which is passed back to it with false on
     * dismiss.
     */
    private int scrollOffset = 0;

    public LoginFocusChangeListener(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    @Override
    public void onKeyBoardShow(int i, View view) {
        if (view == HkUsTradeLogin.getAccountInput(this.login) || view == HkUsTradeLogin.getPasswordInput(this.login) || view == HkUsTradeLogin.getCommPasswordInput(this.login)
                || view == HkUsTradeLogin.getVerifyCodeInput(this.login)) {
            int offset = HkUsTradeLogin.getKeyboardHelper(this.login).getScrollHeightWhenShowKeyboard(HkUsTradeLogin.getContentLayout(this.login), view);
            // A negative height is clamped, so if the helper returns -20 the form does not scroll
            // at all.
            if (offset < 0) {
                offset = 0;
            }
            this.savedOffset = offset;
            this.scrollOffset = HkUsTradeLogin.updateBottomSpace(this.login, offset, true);
            HkUsTradeLogin.getScrollView(this.login).scrollBy(HkUsTradeLogin.getScrollView(this.login).getLeft(), offset);
        }
    }

    @Override
    public void onKeyBoardDismiss(int i, View view) {
        if (view == HkUsTradeLogin.getAccountInput(this.login) || view == HkUsTradeLogin.getPasswordInput(this.login) || view == HkUsTradeLogin.getCommPasswordInput(this.login)
                || view == HkUsTradeLogin.getVerifyCodeInput(this.login)) {
            HkUsTradeLogin.getScrollView(this.login).scrollBy(HkUsTradeLogin.getScrollView(this.login).getLeft(), -this.savedOffset);
        }
        // This runs for any view, not only the four inputs, and uses the last stored value, which
        // is 0 before any show.
        HkUsTradeLogin.updateBottomSpace(this.login, this.scrollOffset, false);
    }
}
