package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;
import com.evtanix.plat.android.R;

/**
 * Cancel button of the share-transfer trade page's order confirmation: closes it and loads the
 * typed code again so the form is filled anew; a code shorter than five characters gets the
 * code error instead.
 */
public class TransactionZxqygzStockCheckClickListener implements View.OnClickListener {
    final TransactionZxqygzStock page;
    final Dialog dialog;

    public TransactionZxqygzStockCheckClickListener(TransactionZxqygzStock page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        TransactionZxqygzStock.getConfirmButton(page).setClickable(true);
        String code = TransactionZxqygzStock.getStockCodeInput(page).getText().toString();
        if (code.length() < 5) {
            TransactionZxqygzStock.postOperationResult(page, 0,
                    page.getResources().getString(R.string.stock_not_exist));
        } else {
            TransactionZxqygzStock.reloadCode(page, code);
        }
    }
}
