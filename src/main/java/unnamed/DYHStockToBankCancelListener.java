/*
 * Cancel button of the stock-to-bank dialog: it closes the dialog and sends nothing; the dialog
 * must be non-null, since dismiss is called without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;

public class DYHStockToBankCancelListener implements View.OnClickListener {
    final DYHStockToBank bank;
    final Dialog dialog;

    public DYHStockToBankCancelListener(DYHStockToBank bank, Dialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
