/*
 * Dialog button that sends input focus back to a field on the transaction screen and then closes
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqFocusClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;
    final int type;
    final Dialog dialog;

    public RzrqFocusClickListener(RzrqTransaction rzrqTransaction, int type, Dialog dialog) {
        transaction = rzrqTransaction;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Type 1 focuses the price input and type 2 the quantity input. Any other type changes no
        // focus, but the dialog still closes.
        switch(type) {
            case 1:
                transaction.clearFocus();
                RzrqTransaction.getPriceInput(transaction).requestFocus();
                break;
            case 2:
                transaction.clearFocus();
                RzrqTransaction.getQuantityInput(transaction).requestFocus();
        }
        // The dialog must be non-null, as it is dismissed without a check.
        dialog.dismiss();
    }
}
