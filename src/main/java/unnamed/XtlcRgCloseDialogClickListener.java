/*
 * Click handler holding a ShowInfoDialog and the dialog it belongs to; onClick never reads the
 * parent, and a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Close button. Dismisses the dialog and triggers no action.
 */
class XtlcRgCloseDialogClickListener implements View.OnClickListener {
	final ShowInfoDialog parent;
	final Dialog dialog;
	
	XtlcRgCloseDialogClickListener(final ShowInfoDialog parent,final Dialog dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(final View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
