/*
 * Dismisses its dialog when clicked. Unlike the null-checking listeners, it needs a non-null
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class DismissOnClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;
    final Dialog dialog;

    public DismissOnClickListener(TransactionOld tx, Dialog dlg) {
        this.transaction = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
