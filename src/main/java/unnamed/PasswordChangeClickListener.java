/*
 * Button listener for a dialog on the RzrqChangePassword page. When the page's transaction style
 * is 1 and the request code is 3053, it either exits to logon or finishes the password change. In
 * every case it then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqChangePassword;

public class PasswordChangeClickListener implements View.OnClickListener {
    final RzrqChangePassword password;
    final int requestCode;
    final Dialog dialog;

    public PasswordChangeClickListener(RzrqChangePassword password, int requestCode, Dialog dialog) {
        this.password = password;
        this.requestCode = requestCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any other style or request code skips both page calls and only dismisses.
        if (RzrqChangePassword.getTransactionStyle(this.password) == 1 &&
                this.requestCode == 3053) {
            if (RzrqChangePassword.isXyPtChangeEnabled(this.password)) {
                RzrqChangePassword.exitToLogon(this.password);
            } else {
                RzrqChangePassword.finishPasswordChange(this.password);
            }
        }

        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
