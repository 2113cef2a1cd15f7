/*
 * Click handler that closes the dialog given at construction; with a null dialog the click does
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.UsTransaction;

public class UsInteractDialogDismissClickListener implements View.OnClickListener {
    final UsTransaction transaction;
    final Dialog dialog;

    public UsInteractDialogDismissClickListener(final UsTransaction transaction, final Dialog dialog) {
        this.transaction = transaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
