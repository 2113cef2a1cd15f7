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
				if (null != jjphywWithDrawals.getSelectedRecord(task.withdrawals)) {
					// With more than one row left the list is refreshed; one or zero rows take the
					// last-item path.
					if (jjphywWithDrawals.getListAdapter(task.withdrawals).getCount() > 1) {
						jjphywWithDrawals.refreshList(task.withdrawals);
					} else {
						jjphywWithDrawals.handleLastItem(task.withdrawals);
					}
				}
			}

			this.dialog.dismiss();
		}
	}
}
