package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener3 implements android.view.View.OnClickListener {
        final ShowConfirmDialogTask task;
        final Dialog dialog;

        DismissDialogClickListener3(ShowConfirmDialogTask t, Dialog d) {
            task = t;
            dialog = d;
        }

        @Override
        public void onClick(View v) {
            // The dialog must not be null; it is dismissed without a check.
            dialog.dismiss();
        }
    }
