/*
 * Dialog click handler with an empty body; pressing the button it is set on does nothing to the
 * JhlcCashContractMaintain owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

public class CashContractEmptyClickListener implements DialogInterface.OnClickListener {
    final JhlcCashContractMaintain owner;

    public CashContractEmptyClickListener(JhlcCashContractMaintain owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
