/*
 * Cancel handler for the share-count input dialog opened by SecondInputDialogClickListener; it
 * closes the dialog if one is present and leaves row data unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class SecondInputCancelListener implements View.OnClickListener {

	final SecondInputDialogClickListener parent;
	final Dialog dialog;

	SecondInputCancelListener(SecondInputDialogClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null)
			dialog.dismiss();
	}
}
