/*
 * Dialog click handler for JhlcCashLimitSet with an empty body; the button it is set on triggers
 * no work on the owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitEmptyClickListener implements DialogInterface.OnClickListener {
    final JhlcCashLimitSet owner;

    public CashLimitEmptyClickListener(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
