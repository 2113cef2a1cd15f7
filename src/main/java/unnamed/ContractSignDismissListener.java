/*
 * Dismiss listener holding one JhlcContractSign page. onDismiss is empty, so dismissing the dialog
 * has no effect here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Listener for contract sign dialog dismiss. */
public class ContractSignDismissListener implements DialogInterface.OnDismissListener {
    final JhlcContractSign sign;

    public ContractSignDismissListener(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
