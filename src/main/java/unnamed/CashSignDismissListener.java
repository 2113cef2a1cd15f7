/*
 * Dismiss listener holding one JhlcCashSign page. onDismiss is empty, so dismissing the dialog has
 * no effect here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;

/** Listener for cash sign dialog dismiss. */
public class CashSignDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashSign sign;

    public CashSignDismissListener(JhlcCashSign s) {
        this.sign = s;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
