/*
 * Click handler whose only effect is to dismiss the dialog it was given at construction, leaving
 * the activity that hosts it open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.LoginOneKeyActivity;

public class OneKeyDialogDismissListener implements View.OnClickListener {
    final LoginOneKeyActivity activity;
    final Dialog dialog;

    public OneKeyDialogDismissListener(LoginOneKeyActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
