/*
 * Dialog click handler for JhlcCashContractMaintain screens whose only effect is dismissing the
 * dialog that received the click, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

public class CashContractDismissClickListener implements DialogInterface.OnClickListener {
    final JhlcCashContractMaintain owner;

    public CashContractDismissClickListener(JhlcCashContractMaintain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
