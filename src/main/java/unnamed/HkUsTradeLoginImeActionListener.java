/*
 * Passes the shared soft keyboard's action key to the HK/US trade login page.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class HkUsTradeLoginImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final HkUsTradeLogin login;

    public HkUsTradeLoginImeActionListener(HkUsTradeLogin hkUsTradeLogin) {
        this.login = hkUsTradeLogin;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        // The action code and the field it came from go unchanged to the login page, which decides
        // what to do with them.
        this.login.handleOnImeActionEvent(i, view);
    }
}
