package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Click listener that focuses an EditText and dismisses the dialog.
 */
public class FocusClickListener implements View.OnClickListener {

    final StockOptionTransaction transaction;
    final int action;
    final Dialog dialog;

    /**
     * @param t       the transaction instance
     * @param action  1 = request focus on price EditText, 2 = request focus on amount EditText
     * @param dialog  the dialog to dismiss, or null
     */
    public FocusClickListener(StockOptionTransaction t, int action, Dialog dialog) {
        this.transaction = t;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Focus is cleared on the transaction before the target field requests it. Any action
        // other than 1 or 2 changes no focus but still dismisses the dialog.
        switch (action) {
            case 1:
                transaction.clearFocus();
                StockOptionTransaction.getPriceEditText(transaction).requestFocus();
                break;
            case 2:
                transaction.clearFocus();
                StockOptionTransaction.getAmountEditText(transaction).requestFocus();
                break;
        }
        if (dialog != null) dialog.dismiss();
    }
}
