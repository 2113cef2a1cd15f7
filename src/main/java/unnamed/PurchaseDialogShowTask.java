package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.xgsgthree.NewStockPurchase;

/**
 * Shows NewStockPurchase's notice dialog; the page posts it so the dialog opens on its thread.
 */
public class PurchaseDialogShowTask implements Runnable {
    final NewStockPurchase page;
    final Dialog dialog;

    public PurchaseDialogShowTask(NewStockPurchase purchase, Dialog dialog) {
        page = purchase;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
