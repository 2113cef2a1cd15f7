/*
 * Dismiss callback for JhlcCashProductModification dialogs with an empty body, so closing the
 * dialog starts no further work.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashProductModification owner;

    public CashProductDismissListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
