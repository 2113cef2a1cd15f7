/*
 * Opens a numeric input dialog for one loan row's pledged share count. It works like the amount
 * dialog but wires SecondInputConfirmListener and SecondInputCancelListener, which read back the
 * adapter, row holder and index kept here.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

public class SecondInputDialogClickListener implements View.OnClickListener {

	final MicroLoanForKY.LoanListAdapter owner;
	final MicroLoanForKY.ItemViewHolder item;
	final int index;

	public SecondInputDialogClickListener(MicroLoanForKY.LoanListAdapter f, MicroLoanForKY.ItemViewHolder k, int index) {
		this.owner = f;
		this.item = k;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		EditText input = new EditText(owner.microLoan.getContext());
		// The number class with the decimal flag lets the keyboard accept fractional values; the
		// confirm listener still validates the text with isInputOk.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 输入类型为数字
		input.setTextColor(owner.microLoan.getResources().getColor(
				R.color.white));// 有背景需要白色字
		input.setBackgroundResource(R.drawable.dialog_editext_bg);
		Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(
				owner.microLoan.getContext(), "", input, owner.microLoan.getResources().getString(R.string.button_cancel),
				owner.microLoan.getResources().getString(R.string.button_ok), true);
		// The left button confirms and the right button cancels, the same wiring as the amount
		// dialog.
		dialog.findViewById(R.id.btn_left).setOnClickListener(
				new SecondInputConfirmListener(this, input, dialog));
		dialog.findViewById(R.id.btn_right).setOnClickListener(
				new SecondInputCancelListener(this, dialog));
		dialog.show();
	}
}
