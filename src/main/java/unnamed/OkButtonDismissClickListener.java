/*
 * Closes the dialog given at construction when its OK button is clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class OkButtonDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    OkButtonDismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // There is no null check here, so the dialog must be set.
        this.dialog.dismiss();
    }
}
