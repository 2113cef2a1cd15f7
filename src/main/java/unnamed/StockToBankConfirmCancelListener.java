/*
 * Cancel button listener of a stock-to-bank appointment confirm dialog: a click only dismisses the
 * dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoAppointmenStockToBank;

public class StockToBankConfirmCancelListener implements View.OnClickListener {
    final WeituoAppointmenStockToBank bank;
    final Dialog dialog;

    public StockToBankConfirmCancelListener(WeituoAppointmenStockToBank bank, Dialog dialog) {
        this.bank = bank;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
