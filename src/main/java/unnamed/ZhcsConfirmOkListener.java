/*
 * Confirm handler for the dismantle confirmation dialog. It sends one middleware request addressed
 * with the page's dismantle instance id, then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;
import com.evtanix.middleware.MiddlewareProxy;

class ZhcsConfirmOkListener implements View.OnClickListener {
	final ZhcsConfirmDialogTask task;
	final Dialog dialog;

	ZhcsConfirmOkListener(ZhcsConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 向中间件发送组合拆散请求
		MiddlewareProxy.request(3216, 21735, JinTongZHCSPage.getDismantleInstanceId(task.page),
				"ctrlcount=1\r\nctrlid_0=2102\r\nctrlvalue_0=");

		// The request above is already sent whether or not a dialog exists.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
