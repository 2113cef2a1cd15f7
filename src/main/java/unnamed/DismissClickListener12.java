/*
 * Cancel handler that only dismisses the dialog and leaves the transaction untouched; with a null
 * dialog the click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Cancel button click that dismisses the dialog.
 */
public class DismissClickListener12 implements View.OnClickListener {

    final StockOptionTransaction transaction;
    final Dialog dialog;

    public DismissClickListener12(StockOptionTransaction t, Dialog dialog) {
        this.transaction = t;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
