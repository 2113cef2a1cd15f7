/*
 * Dialog click handler for JhlcCashContractMaintain that, only when built with request id 3004,
 * resets the owner and then runs its query; with any other id the click does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

public class CashContractConfirmClickListener implements DialogInterface.OnClickListener {
    final JhlcCashContractMaintain owner;
    final int requestId;

    public CashContractConfirmClickListener(JhlcCashContractMaintain owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.requestId == 3004) {
            JhlcCashContractMaintain.resetFor(this.owner);
            JhlcCashContractMaintain.queryFor(this.owner);
        }
    }
}
