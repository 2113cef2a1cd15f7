/*
 * Button handler for the dialog AlertRunnable builds: it dismisses the dialog whose button was
 * pressed and ignores a null dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final AlertRunnable parent;

	DismissListener(AlertRunnable paramAlertRunnable) {
		
		this.parent = paramAlertRunnable;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		
		if (paramDialogInterface != null) {
			paramDialogInterface.dismiss();
		}
	}
}
