/*
 * Click handler that RzrqZrtYyjrConfirmDialogTask sets on its dialog's left button, the one titled
 * OK. It reads the query page's frame id, sends the keydown-ok request for two frames, and then
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;
import com.evtanix.middleware.MiddlewareProxy;

class RzrqZrtYyjrConfirmOkClickListener implements View.OnClickListener {
	final RzrqZrtYyjrConfirmDialogTask task;
	final Dialog dialog;

	RzrqZrtYyjrConfirmOkClickListener(RzrqZrtYyjrConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only frames 3122 and 3124 send the keydown request, but the dialog closes on any frame.
		if (RzrqZrtYyjrListQuery.getFrameId(task.query) == 3122 || RzrqZrtYyjrListQuery.getFrameId(task.query) == 3124) {
			// The request uses the query's own frame id, page id and instance id.
			MiddlewareProxy.request(RzrqZrtYyjrListQuery.getFrameId(task.query), RzrqZrtYyjrListQuery.getPageId(task.query), task.query.getInstanceId(), "reqtype=196608\nkeydown=ok");
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
