/*
 * Dismisses the dialog passed to the constructor whenever the attached view is clicked, whichever
 * view that is, and sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCBuyBack;

public class BuyBackCancelListener implements View.OnClickListener {
    final OTCBuyBack buyBack;
    final Dialog dialog;

    public BuyBackCancelListener(OTCBuyBack owner, Dialog dialog) {
        this.buyBack = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
