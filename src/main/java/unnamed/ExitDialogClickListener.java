/*
 * Handles the exit action of a dialog: it finishes the logo activity, then dismisses the dialog if
 * one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class ExitDialogClickListener implements android.view.View.OnClickListener {

    final AndroidLogoActivity activity;
    final Dialog dialog;

    public ExitDialogClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        Dialog toDismiss = dialog;
        // A null dialog is allowed; in that case only the activity is finished.
        if (toDismiss != null) {
            dialog.dismiss();
        }
    }

}
