/*
 * Builds and shows a single-choice dialog of options for the transaction screen. The option list
 * is chosen by the screen's market flag, and the screen supplies the context, the preselected
 * index and the click listener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionChoiceDialogRunnable implements Runnable {
	final GuoJinRzrqTransaction transaction;

	@Override
	public void run() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(
				this.transaction.getContext());
		localBuilder.setTitle("市价委托方式");
		String etContent = GuoJinRzrqTransaction.getStockCodeInput(this.transaction).getText()
				.toString();
		// A null market flag shows no dialog at all. A flag other than "0" or "1" shows the title
		// and the negative button with no option list.
		if (GuoJinRzrqTransaction.getMarketFlag(transaction) != null) {
			if (GuoJinRzrqTransaction.getMarketFlag(transaction).equals("0")) {
				// The preselected index comes from getCheckedOption. The same listener handles
				// both the options and the negative button.
				localBuilder.setSingleChoiceItems(GuoJinRzrqTransaction.getOptionsForFlagZero(this.transaction), GuoJinRzrqTransaction.getCheckedOption(this.transaction),
						GuoJinRzrqTransaction.getOptionClickListener(this.transaction));
			} else if (GuoJinRzrqTransaction.getMarketFlag(transaction).equals("1")) {
				localBuilder.setSingleChoiceItems(GuoJinRzrqTransaction.getOptionsForFlagOne(this.transaction), GuoJinRzrqTransaction.getCheckedOption(this.transaction),
						GuoJinRzrqTransaction.getOptionClickListener(this.transaction));
			}
			localBuilder.setNegativeButton("取消",GuoJinRzrqTransaction.getOptionClickListener( this.transaction ));
		
		localBuilder.show();
		}

	}
	  public TransactionChoiceDialogRunnable(GuoJinRzrqTransaction transaction)
	  {
	    this.transaction = transaction;
	  }
}
