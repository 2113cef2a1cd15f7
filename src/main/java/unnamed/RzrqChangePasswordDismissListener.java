/*
 * Whenever the dialog is dismissed, whether by a button, the back key or code, sends empty message
 * 2 to RzrqChangePassword's message handler, which handles it on its own thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqChangePassword;

public class RzrqChangePasswordDismissListener implements DialogInterface.OnDismissListener {
    final RzrqChangePassword password;

    public RzrqChangePasswordDismissListener(RzrqChangePassword password) {
        this.password = password;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RzrqChangePassword.getMessageHandler(this.password).sendEmptyMessage(2);
    }
}
