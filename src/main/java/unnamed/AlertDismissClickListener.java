/*
 * Dialog button listener whose only action is to dismiss the dialog that delivered the click,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class AlertDismissClickListener implements DialogInterface.OnClickListener {
	final AlertDialogRunnable runnable;

	AlertDismissClickListener(AlertDialogRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
