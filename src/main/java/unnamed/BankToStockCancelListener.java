/*
 * Click handler for a DYHBankToStock dialog button that only dismisses the dialog it was given; it
 * sends no request and leaves the screen's state alone.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHBankToStock;

public class BankToStockCancelListener implements View.OnClickListener {
    final DYHBankToStock bankStock;
    final Dialog dialog;

    public BankToStockCancelListener(DYHBankToStock instance, Dialog dialog) {
        this.bankStock = instance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
