/*
 * Cancel handler for the amount input dialog opened by InputDialogClickListener; it closes the
 * dialog when one is present and changes no loan data.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class InputCancelListener implements View.OnClickListener {

	final InputDialogClickListener parent;
	final Dialog dialog;

	InputCancelListener(InputDialogClickListener parent, Dialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
