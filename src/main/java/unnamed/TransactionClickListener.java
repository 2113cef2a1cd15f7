/*
 * Forwards every click on the view it is attached to to the transaction screen's handleClick; the
 * clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class TransactionClickListener implements View.OnClickListener {

	final GuoJinRzrqTransaction transaction;

	public TransactionClickListener(GuoJinRzrqTransaction transaction) {
		super();
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		this.transaction.handleClick();
	}
}
