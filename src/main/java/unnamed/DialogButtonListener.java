/*
 * Routes a button tap to its ButtonClickListener together with the owning dialog. When no action
 * was given, it simply dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogButtonListener implements View.OnClickListener {
    final DialogFactory.ButtonClickListener action;
    final Dialog dialog;

    DialogButtonListener(DialogFactory.ButtonClickListener action, Dialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    public void onClick(View v) {
    	if (null == action) {
    		dialog.dismiss();
    		return;
    	}
        action.onButtonClick(v, dialog);
    }
}
