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
			owner.holder.setText(R.id.microloan_item_money, 
			(("".equals(inputText)) ? owner.qs.getResources().getString(R.string.microloan_money_init)
					: owner.qs.formatLongValue(inputText.trim()))
					);
			// 校验状态出错
			if (!owner.qs.isInputOk(inputText)) {
				owner.qs.post(new LoanInputErrorTask(this));
				return;
			}
			try {
				owner.qs.loanAmounts.put(owner.position, Double.valueOf(inputText.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				owner.qs.loanAmounts.put(owner.position, 0.0);
			}
			// 勾选这一项
			CheckBox checkbox = (CheckBox) owner.holder.findView(R.id.microloan_item_check);
			if (checkbox.isChecked() || (owner.qs.priceResults.get(owner.position) != null)) {
				owner.qs.setLoanAmount(owner.position);
				if (owner.qs.feeMode == 0) {
					owner.qs.feeHelper.requestFee(owner.position);
				} else {
					owner.qs.setFeeNative(owner.position);
				}
				if (owner.qs.loanAmounts.get(owner.position) != null && !owner.qs.loanAmounts.get(owner.position).equals(0.d)) {
					try {
						owner.holder.setTextWithFlag(
								R.id.microloan_item_fee,
								(MicroLoanForQs.getAmountPrefix(owner.qs))
										+ owner.qs.integerFormat.format(owner.qs.fees.get(owner.position))+ "",
								0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 勾选状态为true
			checkbox.setChecked(true);
			owner.qs.checkStates.put(owner.position, true);

			// 刷新列表中的总金额文字
			owner.qs.post(new LoanAmountUpdater(this));

		}
		// 关闭对话框
		if (dialog != null) {
			dialog.dismiss();
		}

	}
}
