/*
 * Runnable that shows a two-button confirmation dialog for the page, with the given title and
 * content and button labels from string resources.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;

// 弹出确认提示界面
public class ZhcsConfirmDialogTask implements Runnable {
	final JinTongZHCSPage page;
	final String title;
	final String content;

	public ZhcsConfirmDialogTask(JinTongZHCSPage page, String title, String content) {
		this.page = page;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
		// 构建提示对话框
		String confirmButton = page.getResources().getString(2131167578);
		String cancelButton = page.getResources().getString(2131165208);
		Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, content,
				cancelButton, confirmButton);

		// 为“确定”按钮绑定事件监听器
		Button _button = (Button) dialog.findViewById(2131559040);
		// Confirm sends the dismantle request and then dismisses the dialog, while cancel below
		// only dismisses it.
		_button.setOnClickListener(new ZhcsConfirmOkListener(this, dialog));

		// 为“取消”按钮绑定事件监听器
		_button = (Button) dialog.findViewById(2131559036);
		_button.setOnClickListener(new ZhcsConfirmCancelListener(this, dialog));

		// Both listeners are attached before show(), so no click can reach an unbound button.
		dialog.show();
	}
}
