package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHStockToBank;

/**
 * OK button of the stock-to-bank message dialog: closes the dialog, then runs the page's follow-up
 * action when one was given.
 */
public class StockToBankDialogListener implements View.OnClickListener {
    final DYHStockToBank bank;
    final View.OnClickListener listener;
    final Dialog dialog;

    public StockToBankDialogListener(DYHStockToBank bank, View.OnClickListener listener, Dialog dialog) {
        this.bank = bank;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
