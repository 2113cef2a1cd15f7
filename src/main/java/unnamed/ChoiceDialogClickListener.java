/*
 * Handles a click in a choice dialog: choice 0 submits the trade, and any other value only closes
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class ChoiceDialogClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final int choice;
    final Dialog dialog;

    public ChoiceDialogClickListener(TransactionOld tx, int c, Dialog dlg) {
        this.transaction = tx;
        this.choice = c;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        switch (choice) {
            case 0:
                TransactionOld.submitTradeFor(transaction);
                break;
        }
        // The dialog is dismissed after the action, whether or not the choice matched a case.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
