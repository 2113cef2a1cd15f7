/*
 * Confirm handler for the withdrawal result dialog. It asks the screen to request all records,
 * then dismisses the dialog when one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jjphyw.jjphywWithDrawals;

class WithdrawResultConfirmListener implements View.OnClickListener {
	final WithdrawResultDialogTask task;
	final Dialog dialog;

	WithdrawResultConfirmListener(WithdrawResultDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The request is sent before the null check, so it goes out even when no dialog was
		// passed.
		jjphywWithDrawals.callRequestAllRecords(task.withdrawals);

		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
