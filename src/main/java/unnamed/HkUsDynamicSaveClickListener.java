/*
 * Click listener built with the HK/US trade login; it keeps the login but reads nothing from it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class HkUsDynamicSaveClickListener implements View.OnClickListener {
    final HkUsTradeLogin login;

    public HkUsDynamicSaveClickListener(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    /**
     * Clicks are accepted and have no effect.
     */
    @Override
    public void onClick(View view) {
    }
}
