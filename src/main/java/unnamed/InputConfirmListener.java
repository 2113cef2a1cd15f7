/*
 * Applies a typed loan amount to one row of the MicroLoanForKY list. It shows the formatted text,
 * validates it, stores the parsed number under the row index, may request a fresh price, and marks
 * the row checked. Invalid input posts an error task and returns before the dialog closes.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

class InputConfirmListener implements View.OnClickListener {

	final InputDialogClickListener parent;
	final EditText editText;
	final Dialog dialog;

	InputConfirmListener(InputDialogClickListener parent,
                         EditText editText, Dialog dialog) {
		this.parent = parent;
		this.editText = editText;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (editText != null && editText.getText().toString() != null) {
			if ("".equals(editText.getText().toString()))
				parent.item.amountText.setText("");
			else {
				parent.item.amountText.setText(parent.owner.microLoan.formatLongValue(editText
						.getText().toString().trim()));
			}

			// The row text is set before validation, so InputErrorTask must clear it on failure;
			// the dialog stays open.
			if (!parent.owner.microLoan.isInputOk(editText.getText().toString())) {
				parent.owner.microLoan.post(new InputErrorTask(this));
				return;
			}

			try {
				parent.owner.microLoan.loanAmounts.put(parent.index, Double
						.valueOf(editText.getText().toString().trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// Text that passes isInputOk but fails Double parsing is stored as 0.0.
				parent.owner.microLoan.loanAmounts.put(parent.index, 0.0);
			}

			if (parent.item.checkBox.isChecked() || (parent.owner.microLoan.priceResults.get(parent.index) != null)) {
				MicroLoanForKY.getAmountHelper(parent.owner.microLoan).requestPrice(parent.index);
			}
			// 勾选状态为true
			MicroLoanForKY.setInputByShares(parent.owner.microLoan,Boolean.valueOf(false));
			parent.item.checkBox.setChecked(true);
			parent.owner.microLoan.checkStates.put(parent.index, true);
		}
		if (dialog != null)
			dialog.dismiss();
	}
}
