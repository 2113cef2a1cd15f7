/*
 * Handles the continue action of a dialog: it runs the logo activity's data-manager setup, then
 * dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class ContinueClickListener implements android.view.View.OnClickListener {

    final AndroidLogoActivity activity;
    final Dialog dialog;

    public ContinueClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AndroidLogoActivity.invokeInitDataManager(this.activity);
        // A null dialog is allowed; in that case only the setup runs.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
