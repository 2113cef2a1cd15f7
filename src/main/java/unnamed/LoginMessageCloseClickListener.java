/*
 * Close button of a dialog belonging to a GoWeituoHostDialogRunnable. A click dismisses that
 * dialog if one was given and does nothing if it is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class LoginMessageCloseClickListener implements View.OnClickListener {
    final GoWeituoHostDialogRunnable owner;
    final Dialog dialog;

    LoginMessageCloseClickListener(GoWeituoHostDialogRunnable r, Dialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
