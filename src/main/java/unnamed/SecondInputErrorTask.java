/*
 * Posted when a share count fails validation: shows an error message and clears that row's share
 * text.
 */
package unnamed;

class SecondInputErrorTask implements Runnable {

	final SecondInputConfirmListener confirm;

	SecondInputErrorTask(SecondInputConfirmListener confirm) {
		this.confirm = confirm;
	}

	@Override
	public void run() {
		confirm.parent.owner.microLoan.showRetMsgDialog("质押股数输入有误", null);
		confirm.parent.item.sharesText.setText("");
	}
}
