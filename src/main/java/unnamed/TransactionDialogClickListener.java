/*
 * A click handler that dismisses the dialog if it is not null. It does the same as
 * TransactionCancelListener and ignores its transaction field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;

public class TransactionDialogClickListener implements View.OnClickListener {
    final HkUsTransaction transaction;
    final Dialog dialog;

    public TransactionDialogClickListener(HkUsTransaction hkUsTransaction, Dialog dialog) {
        this.transaction = hkUsTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
