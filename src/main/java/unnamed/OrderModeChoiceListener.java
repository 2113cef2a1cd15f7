/*
 * Applies an order mode picked in the single-choice dialog. It stores the picked index on the
 * transaction and shows that mode's name. For index 0 or 1 it also sets the price layout
 * background and shows the price field with its minus and plus controls enabled. The dialog is
 * dismissed after any pick.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Handles order mode selection from the dialog.
 */
class OrderModeChoiceListener implements DialogInterface.OnClickListener {

    final ShowOrderModeDialogTask owner;

    OrderModeChoiceListener(ShowOrderModeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position in the names array given to setSingleChoiceItems, so it indexes
        // straight into getOrderModeNames.
        StockOptionTransaction.setOrderModeIndex(owner.transaction, which);
        StockOptionTransaction.getOrderModeView(owner.transaction).setText(
            StockOptionTransaction.getOrderModeNames(owner.transaction)[StockOptionTransaction.getOrderModeIndex(owner.transaction)]
        );
        // Indexes 1 and 0 differ only in the background drawable; for any other index only the
        // name text changes and the other views stay as they were.
        if (StockOptionTransaction.getOrderModeIndex(owner.transaction) == 1) {
            StockOptionTransaction.getPriceLayout(owner.transaction).setBackgroundDrawable(
                owner.transaction.getResources().getDrawable(2130838213)
            );
            StockOptionTransaction.getOrderModeView(owner.transaction).setVisibility(View.GONE);
            StockOptionTransaction.getPriceEditText(owner.transaction).setVisibility(View.VISIBLE);
            StockOptionTransaction.getPriceMinusView(owner.transaction).setEnabled(true);
            StockOptionTransaction.getPricePlusView(owner.transaction).setEnabled(true);
        } else if (StockOptionTransaction.getOrderModeIndex(owner.transaction) == 0) {
            StockOptionTransaction.getPriceLayout(owner.transaction).setBackgroundDrawable(
                owner.transaction.getResources().getDrawable(2130838212)
            );
            StockOptionTransaction.getOrderModeView(owner.transaction).setVisibility(View.GONE);
            StockOptionTransaction.getPriceEditText(owner.transaction).setVisibility(View.VISIBLE);
            StockOptionTransaction.getPriceMinusView(owner.transaction).setEnabled(true);
            StockOptionTransaction.getPricePlusView(owner.transaction).setEnabled(true);
        }
        // Dismissed here because picking an item in a single-choice list does not close an
        // AlertDialog by itself.
        dialog.dismiss();
    }
}
