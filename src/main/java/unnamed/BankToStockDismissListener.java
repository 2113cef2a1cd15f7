/*
 * Click handler that only dismisses the dialog it was built with; unlike the confirm listener, it
 * sends no middleware request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.dyh.DYHBankToStock;

public class BankToStockDismissListener implements View.OnClickListener {
    final DYHBankToStock bankStock;
    final Dialog dialog;

    public BankToStockDismissListener(DYHBankToStock instance, Dialog dialog) {
        this.bankStock = instance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
