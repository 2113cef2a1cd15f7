/*
 * Turns an operation result into a two-button dialog for the withdrawals screen, with the result
 * caption as title and its content as body. Nothing is shown if the result or its content is null.
 * Confirm re-requests all records through its listener, while cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jjphyw.jjphywWithDrawals;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

public class WithdrawResultDialogTask implements Runnable {
	final jjphywWithDrawals withdrawals;
	final StuffTextStruct resultInfo;

	public WithdrawResultDialogTask(jjphywWithDrawals outer, StuffTextStruct dataModel) {
		this.withdrawals = outer;
		this.resultInfo = dataModel;
	}

	@Override
	public void run() {
		// 如果返回的提示信息为空，不做任何处理
		if (null == resultInfo) {
			return;
		}

		// 操作结果提示消息体不能为空
		String content = resultInfo.getContent();
		if (null == content) {
			return;
		}

		String confirmButton = withdrawals.getResources().getString(2131165209);
		String cancelButton = withdrawals.getResources().getString(2131165208);

		// The dialog is created only after both null checks, so the content passed here is never
		// null.
		Dialog dialog = DialogFactory.createTwoButtonDialog(withdrawals.getContext(), resultInfo.getCaption(), content,
				cancelButton, confirmButton);

		// 为“确定”按钮绑定事件监听器
		Button _button = (Button) dialog.findViewById(2131559040);
		// Each listener gets the dialog itself so that its click can dismiss it.
		_button.setOnClickListener(new WithdrawResultConfirmListener(this, dialog));

		// 为“取消”按钮绑定事件监听器
		_button = (Button) dialog.findViewById(2131559036);
		_button.setOnClickListener(new WithdrawResultDismissListener(this, dialog));

		dialog.show();
	}
}
