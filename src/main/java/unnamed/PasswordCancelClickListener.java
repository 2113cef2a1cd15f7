/*
 * Cancel-button listener for a dialog on the RzrqChangePassword page. It dismisses the dialog when
 * one was given and makes no request or state change on the page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqChangePassword;

public class PasswordCancelClickListener implements View.OnClickListener {
    final RzrqChangePassword password;
    final Dialog dialog;

    public PasswordCancelClickListener(RzrqChangePassword password, Dialog dialog){
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
