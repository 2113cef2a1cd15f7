/*
 * Exit button of a dialog on the logo screen. The click calls onExit on the activity's data
 * manager, finishes the activity, then dismisses the dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoAppExitClickListener implements android.view.View.OnClickListener {

    final AndroidLogoActivity activity;
    final Dialog dialog;

    public LogoAppExitClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AndroidLogoActivity.getDataManager(this.activity).onExit(this.activity);
        this.activity.finish();
        // The dialog is dismissed only after finish(); a null dialog is allowed.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
