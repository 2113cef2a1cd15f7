/*
 * A click handler that dismisses the dialog it holds. The dialog must not be null, because onClick
 * calls it without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;

public class LoginDialogDismissListener implements View.OnClickListener {
    final HkUsTradeLogin login;
    final Dialog dialog;

    public LoginDialogDismissListener(HkUsTradeLogin hkUsTradeLogin, Dialog dialog) {
        this.login = hkUsTradeLogin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
