/*
 * When the dialog of a GoWeituoHostDialogRunnable closes, clears its host's loginRequested flag.
 * It then opens the main frame for that host unless the host reports isXYyyb.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

class LoginDismissListener implements DialogInterface.OnDismissListener {
    final GoWeituoHostDialogRunnable owner;

    LoginDismissListener(GoWeituoHostDialogRunnable r) { owner = r; }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.host.loginRequested = false;
        if (!owner.host.isXYyyb()) {
            AbstractWeituoLogin.openMainFrame(owner.host);
        }
    }
}
