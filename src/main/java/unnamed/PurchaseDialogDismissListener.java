/*
 * Click listener that dismisses the dialog given at construction, and does nothing when that
 * dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;

public class PurchaseDialogDismissListener implements View.OnClickListener {
    final NewStockPurchase page;
    final Dialog dialog;

    public PurchaseDialogDismissListener(NewStockPurchase purchase, Dialog dialog) {
        page = purchase;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The null check lets callers pass no dialog without the click throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
