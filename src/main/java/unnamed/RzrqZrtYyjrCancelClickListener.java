/*
 * Click handler that RzrqZrtYyjrConfirmDialogTask sets on its dialog's right button, the one
 * titled cancel; it closes that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class RzrqZrtYyjrCancelClickListener implements View.OnClickListener {
	final RzrqZrtYyjrConfirmDialogTask task;
	final Dialog dialog;

	RzrqZrtYyjrCancelClickListener(RzrqZrtYyjrConfirmDialogTask task, Dialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancel sends nothing and only closes the dialog.
		if (dialog != null) {
			// With a null dialog the click does nothing.
			dialog.dismiss();
		}
	}
}
