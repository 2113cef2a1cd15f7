/*
 * Click handler that only dismisses the dialog it was built with; the activity is stored but not
 * read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.LoginAndRegisterActivity;

/**
 * Click listener that dismisses the alert dialog.
 */
public class LoginAlertDismissClick implements View.OnClickListener {

    final LoginAndRegisterActivity activity;
    final Dialog dialog;

    public LoginAlertDismissClick(LoginAndRegisterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog must be non-null, since it is dismissed without a check.
        dialog.dismiss();
    }
}
