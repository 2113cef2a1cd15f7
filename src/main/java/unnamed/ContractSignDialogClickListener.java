package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Dialog click listener for the contract sign page; does nothing. */
public class ContractSignDialogClickListener implements DialogInterface.OnClickListener {
    final JhlcContractSign sign;

    public ContractSignDialogClickListener(JhlcContractSign s) {
        this.sign = s;
    }

    /**
     * Every button does nothing here; the sign reference is stored but not read.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
