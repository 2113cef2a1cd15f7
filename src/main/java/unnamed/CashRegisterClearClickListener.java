/*
 * Dialog click handler for JhlcCashProductRegister that empties the owner's amount field; it
 * ignores which and does not dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashProductRegister;

public class CashRegisterClearClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister owner;

    public CashRegisterClearClickListener(JhlcCashProductRegister owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JhlcCashProductRegister.getAmountEdit(this.owner).setText("");
    }
}
