/*
 * Button handler for the dialog built by ShowQueryDialogRunnable; it dismisses without a null
 * check, so the dialog must not be null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class QueryDialogCloseListener implements View.OnClickListener {
	final ShowQueryDialogRunnable owner;
	final Dialog dialog;

	QueryDialogCloseListener(ShowQueryDialogRunnable owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
