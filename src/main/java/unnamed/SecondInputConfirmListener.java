/*
 * Applies a typed pledged share count to one MicroLoanForKY row. It shows the formatted text,
 * validates it, and stores the parsed number in pledgeShares. It may request a price through the
 * share helper, then marks the row checked with input-by-shares set. Failed validation posts
 * SecondInputErrorTask and returns with the dialog still open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

class SecondInputConfirmListener implements View.OnClickListener {

	final SecondInputDialogClickListener parent;
	final EditText editText;
	final Dialog dialog;

	SecondInputConfirmListener(SecondInputDialogClickListener parent, EditText editText, Dialog dialog) {
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (this.editText != null && this.editText.getText().toString() != null) {
			if ("".equals(editText.getText().toString()))
				parent.item.sharesText.setText("");
			else {
				parent.item.sharesText.setText(parent.owner.microLoan.formatLongValue(editText
						.getText().toString().trim()));
			}

			if (!parent.owner.microLoan.isInputOk(editText.getText().toString())) {
				parent.owner.microLoan.post(new SecondInputErrorTask(this));
				return;
			}
			
			try {
				parent.owner.microLoan.pledgeShares.put(parent.index, Double
						.valueOf(editText.getText().toString().trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// Text that passes isInputOk but cannot be parsed as a Double is stored as 0.0.
				parent.owner.microLoan.pledgeShares.put(parent.index, 0.0);
			}
			// A price is requested only for a row that is already checked or that has an earlier
			// price result.
			if (parent.item.checkBox.isChecked() || (parent.owner.microLoan.priceResults.get(parent.index) != null)) {
				MicroLoanForKY.getShareHelper(parent.owner.microLoan).requestPrice(parent.index);
			}
			 // 勾选状态为true
			MicroLoanForKY.setInputByShares(parent.owner.microLoan,Boolean.valueOf(true));
			parent.item.checkBox.setChecked(true);
			parent.owner.microLoan.checkStates.put(parent.index, true);
		}
		if (this.dialog != null)
			this.dialog.dismiss();
	}
}
