/*
 * Closes a dialog and moves focus to the input field chosen by type. A type of 1 focuses the price
 * input and 2 focuses the volume input. Any other type only dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionFocusClickListener implements View.OnClickListener {
    final HkUsTransaction transaction;
    final Dialog dialog;
    final int type;

    public TransactionFocusClickListener(HkUsTransaction hkUsTransaction, int type, Dialog dialog) {
        this.transaction = hkUsTransaction;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 1:
                // Focus is cleared from the whole transaction view first, so the requested input
                // receives focus cleanly.
                this.transaction.clearFocus();
                HkUsTransaction.getPriceInput(this.transaction).requestFocus();
                break;
            case 2:
                this.transaction.clearFocus();
                HkUsTransaction.getVolumeInput(this.transaction).requestFocus();
                break;
            default:
                break;
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
