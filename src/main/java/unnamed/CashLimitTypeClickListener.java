/*
 * Dialog click handler that takes the owner's currently selected cash-limit item, builds a request
 * from it, sends it as a query, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitTypeClickListener implements DialogInterface.OnClickListener {
    final JhlcCashLimitSet owner;

    public CashLimitTypeClickListener(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is chosen by the owner's stored selected index, not by the which argument of
        // this click.
        JhlcCashLimitSet.CashLimitItem item = (JhlcCashLimitSet.CashLimitItem) JhlcCashLimitSet.getCashLimitItems(this.owner).get(JhlcCashLimitSet.getSelectedIndex(this.owner));
        String request = JhlcCashLimitSet.buildRequestParamsFor(this.owner, item);
        JhlcCashLimitSet.sendQueryFor(this.owner, request);
        dialog.dismiss();
    }
}
