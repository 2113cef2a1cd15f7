/*
 * Dismiss callback that holds a JhlcProductRedemption reference and does nothing when the dialog
 * closes.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;

public class RedemptionDismissCallback implements DialogInterface.OnDismissListener {
    final JhlcProductRedemption redemption;

    public RedemptionDismissCallback(JhlcProductRedemption jhlcProductRedemption) {
        this.redemption = jhlcProductRedemption;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {}
}
