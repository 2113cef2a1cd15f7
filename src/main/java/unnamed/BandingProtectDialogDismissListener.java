/*
 * Dismiss listener that finishes the protect flow only when the request code it was built with
 * equals the view's locked code. Any other code leaves the status listener and the manager
 * untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;

public class BandingProtectDialogDismissListener implements DialogInterface.OnDismissListener {

    final BandingProtectPasswordKeyDialogView view;

    final int requestCode;

    public BandingProtectDialogDismissListener(BandingProtectPasswordKeyDialogView view,
            int requestCode) {
        
        this.view = view;
        this.requestCode = requestCode;
    }

    public void onDismiss(DialogInterface dialog) {
        
        if (this.requestCode == BandingProtectPasswordKeyDialogView.getLockedCode(view)) {
            if (BandingProtectPasswordKeyDialogView.getStatusChangeListener(view) != null) {
                BandingProtectPasswordKeyDialogView.getStatusChangeListener(view).onFinished();
            }
            // Runs after onFinished, the same order the confirm button's listener uses.
            BindingAccountManager.getInstance().dismissProtectPasswordDialog();
        }
    }
}
