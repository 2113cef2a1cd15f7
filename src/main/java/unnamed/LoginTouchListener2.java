/*
 * Touch listener for the SimpleHkUsLogin view that closes its keyboard only when the touch lands
 * on that view itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.SimpleHkUsLogin;

public class LoginTouchListener2 implements View.OnTouchListener {
    final SimpleHkUsLogin login;

    public LoginTouchListener2(SimpleHkUsLogin login) {
        this.login = login;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // hide keyboard when click on outside area
        if (v == this.login && SimpleHkUsLogin.getKeyboard(this.login) != null) {
            SimpleHkUsLogin.getKeyboard(this.login).hideSoftKeyboard();
        }
        // Returning false leaves the event unconsumed, so the view's usual touch handling still
        // runs.
        return false;
    }
}
