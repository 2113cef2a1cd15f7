package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginClickListener2 implements View.OnClickListener {
    final HkUsTradeLogin login;

    public LoginClickListener2(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    /**
     * Clicks are accepted and have no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
