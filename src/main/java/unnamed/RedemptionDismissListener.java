/*
 * Dialog button listener that only dismisses the dialog; onClick never uses the held
 * JhlcProductRedemption reference.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcProductRedemption;

public class RedemptionDismissListener implements DialogInterface.OnClickListener {
    final JhlcProductRedemption redemption;

    public RedemptionDismissListener(JhlcProductRedemption jhlcProductRedemption) {
        this.redemption = jhlcProductRedemption;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
