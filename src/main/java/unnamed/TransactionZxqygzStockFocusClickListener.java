package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * OK button of the share-transfer trade page's check result dialog: a price failure (1) puts focus
 * on the price field, an amount failure (2) on the amount field; code and counterpart failures
 * leave focus as it is. The dialog closes.
 */
public class TransactionZxqygzStockFocusClickListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final int resultCode;
    final Dialog dialog;

    public TransactionZxqygzStockFocusClickListener(TransactionZxqygzStock page, int resultCode, Dialog dialog) {
        this.page = page;
        this.resultCode = resultCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (resultCode) {
            case 1:
                page.clearFocus();
                TransactionZxqygzStock.getPriceInput(page).requestFocus();
                break;
            case 2:
                page.clearFocus();
                TransactionZxqygzStock.getQuantityInput(page).requestFocus();
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
