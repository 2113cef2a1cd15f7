/*
 * Moves focus after a dialog choice: 1 focuses the price field, 2 focuses the quantity field, and
 * any other value leaves focus unchanged. The dialog is then closed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class FocusSwitchClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final int choice;
    final Dialog dialog;

    public FocusSwitchClickListener(TransactionOld tx, int c, Dialog dlg) {
        this.transaction = tx;
        this.choice = c;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // 改变焦点
        switch (choice) {
            case 1:
                // Focus is cleared from the container first so the requested field can take it.
                transaction.clearFocus();
                transaction.priceInput.requestFocus();
                break;
            case 2:
                transaction.clearFocus();
                transaction.quantityInput.requestFocus();
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
