package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginImeActionListener3 extends ImeHelper.ImeActionAdapter {
    final HkUsTradeLogin login;

    public LoginImeActionListener3(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    @Override
    public void onImeAction(int i, View view) {
        // Forwards every IME action code and its view to the login page unchanged.
        this.login.handleOnImeActionEvent(i, view);
    }
}
