/*
 * Dialog click handler for JhlcCashProductModification whose only effect is dismissing the dialog
 * that was clicked, for any button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductDismissClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;

    public CashProductDismissClickListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
