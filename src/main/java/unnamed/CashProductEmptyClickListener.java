/*
 * Dialog click handler for JhlcCashProductModification with an empty body; the button it is set on
 * does no work on the owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductEmptyClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductModification owner;

    public CashProductEmptyClickListener(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
