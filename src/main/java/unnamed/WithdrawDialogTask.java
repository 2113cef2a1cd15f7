/*
 * Runnable that shows a single-button dialog with the given title and message for the withdrawals
 * screen. The button's listener receives this task, so after a click it can read the screen and
 * the action code.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.jjphyw.jjphywWithDrawals;

/*
 * 显示单按钮提示对话框
 */
public class WithdrawDialogTask implements Runnable {
	final jjphywWithDrawals withdrawals;
	final String title;
	final String message;
	/**
	 * Read by the button listener: only 3008 makes it either re-request the list or refresh the
	 * table before dismissing.
	 */
	final int actionCode;

	public WithdrawDialogTask(jjphywWithDrawals outer, String title, String content, int actionCode) {
		this.withdrawals = outer;
		this.title = title;
		this.message = content;
		this.actionCode = actionCode;
	}

	@Override
	public void run() {
		Dialog dialog = DialogFactory.createSingleButtonDialog(withdrawals.getContext(), title, message, "确定");

		// 为“确定”按钮绑定事件监听器
		dialog.findViewById(2131559040).setOnClickListener(new WithdrawDialogClickListener(this, dialog));

		dialog.show();
	}
}
