/*
 * Runnable that shows a two-button confirmation dialog with the given title and content. The
 * button labels come from string resources.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.jt.JinTongZHBCPage;

// 弹出确认提示界面
public class ZhbcConfirmDialogTask implements Runnable {
	final JinTongZHBCPage page;
	final String title;
	final String content;

	public ZhbcConfirmDialogTask(JinTongZHBCPage page, String title, String content) {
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
		// Both buttons get listeners that hold this dialog, and each of those listeners only
		// dismisses it.
		_button.setOnClickListener(new ZhbcConfirmOkListener(this, dialog));

		// 为“取消”按钮绑定事件监听器
		_button = (Button) dialog.findViewById(2131559036);
		_button.setOnClickListener(new ZhbcConfirmCancelListener(this, dialog));

		// The listeners are bound before show(), so the buttons respond from the first click.
		dialog.show();
	}
}
