/*
 * Dismiss callback for JhlcCashLimitSet dialogs with an empty body, so closing the dialog runs
 * nothing extra.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitDismissListener implements DialogInterface.OnDismissListener {
    final JhlcCashLimitSet owner;

    public CashLimitDismissListener(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
