/*
 * Shows a two-button confirmation dialog on the apply screen's context, with the given title and
 * message. The view btn_left gets the handler that sends the return-apply request, and btn_right
 * gets the one that only closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrReturnApply;

public class ReturnApplyDialogTask implements Runnable {
	final RzrqZrtYyjrReturnApply apply;
	final String title;
	final String message;

	public ReturnApplyDialogTask(RzrqZrtYyjrReturnApply apply, String title, String message) {
		this.apply = apply;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		String okButtonTitle = apply.getResources().getString(R.string.button_ok);
		String cancelButtonTitle = apply.getResources().getString(R.string.button_cancel);
		final Dialog confirmDialog = DialogFactory.createTwoButtonDialog(apply.getContext(), title, message, cancelButtonTitle, okButtonTitle);

		// Handlers are bound by view id, not by label. Each listener receives this task so it can
		// reach the apply screen.
		Button ok = (Button) confirmDialog.findViewById(R.id.btn_left);
		ok.setOnClickListener(new ReturnApplyOkClickListener(this, confirmDialog));

		Button cancel = (Button) confirmDialog.findViewById(R.id.btn_right);
		cancel.setOnClickListener(new ReturnApplyCancelClickListener(this, confirmDialog));

		confirmDialog.show();
	}
}
