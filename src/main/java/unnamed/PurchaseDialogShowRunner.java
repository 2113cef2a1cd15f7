/*
 * Runnable that calls show() on the dialog it was built with; the dialog must be non-null, since
 * it is used without a check.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;

public class PurchaseDialogShowRunner implements Runnable {
    final NewStockPurchase page;
    final Dialog dialog;

    public PurchaseDialogShowRunner(NewStockPurchase purchase, Dialog dialog) {
        page = purchase;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
