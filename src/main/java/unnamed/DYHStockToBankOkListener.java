package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button of the stock-to-bank dialog: sends the confirm request under a new instance id of
 * the page, then closes the dialog.
 */
public class DYHStockToBankOkListener implements View.OnClickListener {
    final DYHStockToBank bank;
    final Dialog dialog;

    public DYHStockToBankOkListener(DYHStockToBank bank, Dialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.request(2902, 20006, bank.getInstanceid(), "");
        dialog.dismiss();
    }
}
