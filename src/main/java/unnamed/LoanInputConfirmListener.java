/*
 * Applies a typed loan amount to one row of the MicroLoanForQs list. It shows the formatted
 * amount, or the initial placeholder for empty text, and validates it. It then stores the parsed
 * value and refreshes the row's loan amount and fee when the row is checked or has a limit.
 * Finally it marks the row checked and posts a totals update before closing the dialog. Invalid
 * input posts LoanInputErrorTask and returns, leaving the dialog open.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanForQs;

public class LoanInputConfirmListener implements View.OnClickListener {

	final MicroLoanForQs.AmountClickListener owner;
	final EditText editText;
	final String[] values;
	final Dialog dialog;
	private String inputText;

	public LoanInputConfirmListener(MicroLoanForQs.AmountClickListener b, EditText et,
                                              String[] values, Dialog mDialog) {
		this.owner = b;
		this.editText = et;
		this.values = values;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View view) {
		inputText = editText.getText().toString();
		if (inputText != null) {
			owner.holder.setText(R.id.tv_mlli_amount, 
			(("".equals(inputText)) ? owner.qs.getResources().getString(R.string.microloan_money_init)
					: owner.qs.formatLongValue(inputText.trim()))
					);
			// 校验状态出错
			if (!owner.qs.isInputOk(inputText)) {
				owner.qs.post(new LoanInputErrorTask(this));
				return;
			}
			try {
				// Unparseable text is stored as 0.0, so the map holds a number for this row from
				// here on.
				owner.qs.inputAmountMap.put(owner.pos, Double.valueOf(inputText.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				owner.qs.inputAmountMap.put(owner.pos, 0.0);
			}
			// 勾选这一项
			CheckBox checkbox = (CheckBox) owner.holder.getView(R.id.cb_mlli_select);
			if (checkbox.isChecked() || (owner.qs.loanLimitMap.get(owner.pos) != null)) {
				owner.qs.setLoanAmount(owner.pos);
				// A feeMode of 0 asks for the fee through requestFee; any other mode computes it
				// locally with setFeeNative.
				if (owner.qs.feeMode == 0) {
					owner.qs.requestFee(owner.pos);
				} else {
					owner.qs.setFeeNative(owner.pos);
				}
				// The amount line is updated only for a non-zero input; a 0.0 entry leaves it as
				// it was.
				if (owner.qs.inputAmountMap.get(owner.pos) != null && !owner.qs.inputAmountMap.get(owner.pos).equals(0.d)) {
					try {
						owner.holder.setTextAndVisibility(
								2131560076,
								(MicroLoanForQs.getAmountPrefix(owner.qs))
										+ owner.qs.integerFormat.format(owner.qs.loanAmountMap.get(owner.pos))+ "",
								0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 勾选状态为true
			checkbox.setChecked(true);
			owner.qs.checkedMap.put(owner.pos, true);

			// 刷新列表中的总金额文字
			owner.qs.post(new LoanAmountUpdater(this));

		}
		// 关闭对话框
		if (dialog != null) {
			dialog.dismiss();
		}

	}
}
