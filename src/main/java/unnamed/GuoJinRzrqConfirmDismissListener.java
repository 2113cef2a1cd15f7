/*
 * When the dialog closes, by any path, the transaction's dialog trigger view, if set, becomes
 * clickable again, so it can be used once more.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class GuoJinRzrqConfirmDismissListener implements DialogInterface.OnDismissListener {
	final GuoJinRzrqTransaction transaction;
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (GuoJinRzrqTransaction.getDialogTriggerView(transaction) != null) {
			GuoJinRzrqTransaction.getDialogTriggerView(transaction).setClickable(true);
		}
	}

	public GuoJinRzrqConfirmDismissListener(GuoJinRzrqTransaction guojinrzrqtrade) {
		transaction  = guojinrzrqtrade;
	}
}
