/*
 * Submit-button listener that builds request text from the withdrawals view's current selection
 * and sends it with code 20246 through sendRequest. The dialog is dismissed only after the send
 * call returns.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jhlc.JhlcRapidWithdrawals;

public class RapidWithdrawalsSubmitListener implements DialogInterface.OnClickListener {
    final JhlcRapidWithdrawals withdrawals;

    public RapidWithdrawalsSubmitListener(JhlcRapidWithdrawals jhlcRapidWithdrawals) {
        this.withdrawals = jhlcRapidWithdrawals;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        String text = JhlcRapidWithdrawals.buildRequestText(withdrawals,
                JhlcRapidWithdrawals.getSelection(withdrawals));
        JhlcRapidWithdrawals.sendRequest(withdrawals, text, 20246);
        dialogInterface.dismiss();
    }
}
