/*
 * Closes the given dialog on click; there is no null check, so a null dialog throws
 * NullPointerException on the first click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class UserInfoMsgDismissClickListener implements android.view.View.OnClickListener {
        final ShowConfirmDialogTask task;
        final Dialog dialog;

        UserInfoMsgDismissClickListener(ShowConfirmDialogTask t, Dialog d) {
            task = t;
            dialog = d;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
