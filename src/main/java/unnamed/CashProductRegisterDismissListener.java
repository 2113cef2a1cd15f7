/*
 * Dismiss listener bound to one JhlcCashProductRegister page. onDismiss has an empty body, so
 * closing the dialog triggers nothing, and the stored page is not read here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashProductRegister;

/** Listener for cash product register dismiss. */
public class CashProductRegisterDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashProductRegister register;

    public CashProductRegisterDismissListener(JhlcCashProductRegister r) {
        this.register = r;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
