/*
 * Dialog click handler for JhlcCashProductModification whose only effect is dismissing the dialog;
 * nothing is sent or reset on the owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductCancelClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;

    public CashProductCancelClickListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
