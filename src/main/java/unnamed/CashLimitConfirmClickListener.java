/*
 * Dialog click handler for JhlcCashLimitSet: with action id 3004 it resets the form and then sends
 * a trade request; any other id leaves the click without effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashLimitSet owner;
    final int actionId;

    public CashLimitConfirmClickListener(JhlcCashLimitSet owner, int actionId) {
        this.owner = owner;
        this.actionId = actionId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.actionId == 3004) {
            JhlcCashLimitSet.resetFormFor(this.owner);
            JhlcCashLimitSet.sendTradeRequestFor(this.owner);
        }
    }
}
