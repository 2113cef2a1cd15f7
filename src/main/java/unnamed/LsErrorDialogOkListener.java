/*
 * Positive-button handler for the error dialog that only dismisses the dialog it was clicked in.
 */
package unnamed;

import android.content.DialogInterface;

class LsErrorDialogOkListener implements DialogInterface.OnClickListener {
	final LsErrorDialogTask task;

	LsErrorDialogOkListener(LsErrorDialogTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
