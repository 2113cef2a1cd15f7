/*
 * Dialog click handler that builds a request string from the ContractParams captured at creation,
 * sends it through the owner, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

public class CashContractItemClickListener implements DialogInterface.OnClickListener {
    final JhlcCashContractMaintain owner;
    final JhlcCashContractMaintain.ContractParams contractParams;

    public CashContractItemClickListener(JhlcCashContractMaintain owner, JhlcCashContractMaintain.ContractParams contractParams) {
        this.owner = owner;
        this.contractParams = contractParams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not read, so every button carrying this listener sends the same
        // request.
        String requestBody = JhlcCashContractMaintain.buildRequestFor(this.owner, this.contractParams);
        JhlcCashContractMaintain.sendTextFor(this.owner, requestBody);
        dialog.dismiss();
    }
}
