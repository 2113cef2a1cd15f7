/*
 * Validates the code input before a search. Any open confirm dialog is closed first. A short code
 * then posts an error dialog message, and a long enough code is posted as message what 3.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.Transaction;

public class TransactionSearchClickListener implements View.OnClickListener {
	final Transaction transaction;

	public TransactionSearchClickListener(Transaction transaction) {
		this.transaction = transaction;
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		Transaction.DialogInfo dialogInfo = this.transaction.new DialogInfo();
		if (Transaction.getConfirmDialog(this.transaction) != null) {
			Transaction.getConfirmDialog(this.transaction).dismiss();
		}
		// A code under 6 characters, such as "60051", sends what 0 with a DialogInfo carrying code
		// 0 and the search_noempty text.
		if (Transaction.getCodeInput(this.transaction).getText().toString().length() < 6) {
			dialogInfo.setCode(0);
			dialogInfo.setMessage(this.transaction.getResources().getString(R.string.search_noempty));
			message.obj = dialogInfo;
			Transaction.getHandler(this.transaction).sendMessage(message);
			return;
		}
		message.what = 3;
		message.obj = Transaction.getCodeInput(this.transaction).getText().toString();
		Transaction.getHandler(this.transaction).sendMessage(message);
	}
}
