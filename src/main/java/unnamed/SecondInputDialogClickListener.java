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
		EditText localEditText = new EditText(owner.microLoan.getContext());
		localEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 输入类型为数字
		localEditText.setTextColor(owner.microLoan.getResources().getColor(
				R.color.white));// 有背景需要白色字
		localEditText.setBackgroundResource(R.drawable.dialog_editext_bg);
		Dialog localDialog1 = DialogFactory.createTwoButtonViewDialogEx(
				owner.microLoan.getContext(), "", localEditText, owner.microLoan.getResources().getString(R.string.button_cancel),
				owner.microLoan.getResources().getString(R.string.button_ok), true);
		localDialog1.findViewById(R.id.btn_left).setOnClickListener(
				new SecondInputConfirmListener(this, localEditText, localDialog1));
		localDialog1.findViewById(R.id.btn_right).setOnClickListener(
				new SecondInputCancelListener(this, localDialog1));
		localDialog1.show();
	}
}
