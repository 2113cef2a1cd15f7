/*
 * Dialog button listener that holds a JhlcProductRedemption reference and does nothing on click,
 * leaving the dialog open.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;

public class RedemptionNoOpListener implements DialogInterface.OnClickListener {
    final JhlcProductRedemption redemption;

    public RedemptionNoOpListener(JhlcProductRedemption jhlcProductRedemption) {
        this.redemption = jhlcProductRedemption;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
