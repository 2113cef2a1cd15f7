/*
 * OK handler for the return-apply dialog. It sends an empty-text request with ids 3123 and 20710
 * under the apply screen's instance id, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ReturnApplyOkClickListener implements View.OnClickListener {
	final ReturnApplyDialogTask task;
	final Dialog dialog;

	ReturnApplyOkClickListener(ReturnApplyDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MiddlewareProxy.request(3123, 20710, task.apply.getInstanceId(), "");
		// The request is sent even when no dialog was given.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
