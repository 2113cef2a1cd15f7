/*
 * Dialog click handler for JhlcCashLimitSet whose only effect is dismissing the dialog, whichever
 * button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashLimitSet;

public class CashLimitDismissClickListener implements DialogInterface.OnClickListener {
    final JhlcCashLimitSet owner;

    public CashLimitDismissClickListener(JhlcCashLimitSet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
