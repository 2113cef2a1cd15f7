package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jjphyw.jjphywWithDrawals;

class WithdrawDialogClickListener implements View.OnClickListener {
	final WithdrawDialogTask task;
	final Dialog dialog;

	WithdrawDialogClickListener(WithdrawDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A null dialog skips everything, including the 3008 handling.
		if (dialog != null) {
			// 操作码为 3008 时，按列表中剩余的记录数决定后续处理
			if (3008 == task.actionCode) {
				if (null != task.withdrawals.getModel()) {
					// With more than one row left the list is requested again; after the last one the
					// table is emptied.
					if (jjphywWithDrawals.getAdapterForUpdate(task.withdrawals).getCount() > 1) {
						jjphywWithDrawals.callRequestDefaultData(task.withdrawals);
					} else {
						jjphywWithDrawals.callRefreshTable(task.withdrawals);
					}
				}
			}

			this.dialog.dismiss();
		}
	}
}
