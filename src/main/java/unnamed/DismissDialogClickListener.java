/*
 * Click listener that dismisses a dialog and is built either for a UserCenter or for a
 * ShowMessageDialogTask. Each constructor sets the other owner to null, and onClick picks its path
 * by whether outer is set.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.UserCenter;

public class DismissDialogClickListener implements View.OnClickListener {
	final UserCenter center;
	final Dialog dialog;

	public DismissDialogClickListener(UserCenter center, Dialog dialog) {
		this.outer = null;
		this.center = center;
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Built from a ShowMessageDialogTask, the click goes to the null-checked dismiss.
		// Otherwise the dialog is dismissed directly, so it must not be null.
		if (outer != null) {
			onClickForShowMessageDialogTask(v);
			return;
		}
		dialog.dismiss();
	}

/**
 * Keeps the dialog it dismisses. The null check allows it to be built without one.
 */

    final ShowMessageDialogTask outer;

    DismissDialogClickListener(ShowMessageDialogTask showMessageDialogTask, Dialog dialog) {
        this.center = null;
        this.outer = showMessageDialogTask;
        this.dialog = dialog;
    }

    private void onClickForShowMessageDialogTask(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
