/*
 * Posted when an amount fails validation: shows an error message and clears that row's amount
 * text.
 */
package unnamed;

class InputErrorTask implements Runnable {

	final InputConfirmListener confirm;

	InputErrorTask(InputConfirmListener confirm) {
		this.confirm = confirm;
	}

	@Override
	public void run() {
		confirm.parent.owner.microLoan.showRetMsgDialog("借款金额输入有误", null);
		confirm.parent.item.amountText.setText("");
	}
}
