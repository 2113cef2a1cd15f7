/*
 * A dialog button handler that only dismisses the dialog it was clicked in, and sends no request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCBuyBack;

public class BuyBackDismissListener implements DialogInterface.OnClickListener {
    final OTCBuyBack buyBack;

    public BuyBackDismissListener(OTCBuyBack owner) {
        this.buyBack = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
