/*
 * Dialog button handler that moves focus to the amount input or the price input, chosen by a mode
 * fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionFocusListener implements DialogInterface.OnClickListener {
	final GuoJinRzrqTransaction transaction;
	final int mode;

	public void onClick(DialogInterface dialog, int whichButton) {
		// Mode 1 focuses the amount input and mode 2 the price input; any other mode does nothing.
		// Focus on the screen is cleared before the input requests it.
		switch (mode) {
		case 1:
			transaction.clearFocus();
			GuoJinRzrqTransaction.getAmountInput(transaction).requestFocus();
			break;
		case 2:
			transaction.clearFocus();
			GuoJinRzrqTransaction.getPriceInput(transaction).requestFocus();
		}
	}

	public TransactionFocusListener(GuoJinRzrqTransaction transaction, int i) {
		this.transaction = transaction;
		mode = i;
	}
}
