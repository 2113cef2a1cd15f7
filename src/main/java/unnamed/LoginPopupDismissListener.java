/*
 * When the popup window closes, this listener forwards the event to the login page's onDismiss
 * method.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginPopupDismissListener implements PopupWindow.OnDismissListener {
    final HkUsTradeLogin login;

    public LoginPopupDismissListener(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    @Override
    public void onDismiss() {
        this.login.onDismiss();
    }
}
