/*
 * Shows RzrqZrtYyjrListQuery's two-button confirm dialog with the given title and message. The
 * left button gets the OK listener and the right one the cancel listener, and both receive this
 * task and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqZrtYyjrListQuery;

public class RzrqZrtYyjrConfirmDialogTask implements Runnable {
	final RzrqZrtYyjrListQuery query;
	final String title;
	final String message;

	public RzrqZrtYyjrConfirmDialogTask(RzrqZrtYyjrListQuery query, String title, String message) {
		this.query = query;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		String okButtonTitle = query.getResources().getString(R.string.button_ok);
		String cancelButtonTitle = query.getResources().getString(R.string.button_cancel);
		// The cancel label goes before the OK label, the same order RzrqDbpConfirmDialogTask uses
		// while treating btn_left as its confirm button.
		final Dialog confirmDialog = DialogFactory.createTwoButtonDialog(query.getContext(), title, message, cancelButtonTitle, okButtonTitle);

		Button ok = (Button) confirmDialog.findViewById(R.id.btn_left);
		ok.setOnClickListener(new RzrqZrtYyjrConfirmOkClickListener(this, confirmDialog));

		Button cancel = (Button) confirmDialog.findViewById(R.id.btn_right);
		cancel.setOnClickListener(new RzrqZrtYyjrCancelClickListener(this, confirmDialog));

		confirmDialog.show();
	}
}
