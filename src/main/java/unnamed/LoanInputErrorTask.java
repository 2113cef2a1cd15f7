/*
 * Posted when a MicroLoanForQs amount fails validation: shows an error message and resets that
 * row's amount text to the initial placeholder string.
 */
package unnamed;

import com.evtanix.plat.android.R;

class LoanInputErrorTask implements Runnable {
	
	final LoanInputConfirmListener confirm;

	LoanInputErrorTask(LoanInputConfirmListener confirm) {
		this.confirm = confirm;
	}

	@Override
	public void run() {
		confirm.owner.qs.showRetMsgDialog("借款金额输入有误", null);
		// 因为输入错误，清空已经设置的值
		confirm.owner.holder.setText(R.id.tv_mlli_amount,confirm.owner.qs.getResources().getString(R.string.microloan_money_init));
	}
}
