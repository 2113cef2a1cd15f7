/*
 * Dialog button listener for the debt query screen. Its only action is to dismiss the dialog that
 * delivered the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqFinancingDebtQuery;

public class DebtQueryDialogDismissListener implements DialogInterface.OnClickListener{
	final RzrqFinancingDebtQuery owner;
	public DebtQueryDialogDismissListener(RzrqFinancingDebtQuery owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
