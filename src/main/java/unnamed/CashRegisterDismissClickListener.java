/*
 * Dialog click handler for JhlcCashProductRegister whose only effect is dismissing the dialog,
 * whatever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcCashProductRegister;

public class CashRegisterDismissClickListener implements DialogInterface.OnClickListener {
    final JhlcCashProductRegister owner;

    public CashRegisterDismissClickListener(JhlcCashProductRegister owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
