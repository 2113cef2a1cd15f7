/*
 * Button of a US trade input error dialog: it moves focus to the field the error is about, then
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class UsInputErrorFocusClickListener implements View.OnClickListener {
    final UsTransaction transaction;
    final int focusTarget;
    final Dialog dialog;

    public UsInputErrorFocusClickListener(final UsTransaction view, final int focusTarget, final Dialog dialog) {
        this.transaction = view;
        this.focusTarget = focusTarget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        // 1 targets the price field and 2 the amount field; any other value moves no focus but
        // still dismisses.
        switch (focusTarget) {
            case 1: {
                transaction.clearFocus();
                UsTransaction.getPriceEdit(transaction).requestFocus();
                break;
            }
            case 2: {
                transaction.clearFocus();
                UsTransaction.getAmountEdit(transaction).requestFocus();
                break;
            }
        }
        // A null dialog is allowed; the focus change above still takes effect.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
