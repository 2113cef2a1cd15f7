/*
 * Confirm click for the BandingProtectPasswordKeyDialogView dialog. It closes the SafeDialog, then
 * clears the current user's bindings and fail count and the cancel-open-multi state in
 * BindingAccountManager. It then tells the view's status listener that the flow finished, and last
 * asks the manager to dismiss its protect password dialog.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.pwdseting.BandingProtectPasswordKeyDialogView;
import com.evtanix.middleware.MiddlewareProxy;

public class BandingProtectConfirmListener implements View.OnClickListener {

    final SafeDialog dialog;

    final BandingProtectPasswordKeyDialogView view;

    public BandingProtectConfirmListener(BandingProtectPasswordKeyDialogView view,
            SafeDialog dialog) {
        
        this.view = view;
        this.dialog = dialog;
    }

    public void onClick(View dialogView) {
        
        this.dialog.dismiss();
        BindingAccountManager.getInstance().clearBindings(MiddlewareProxy.getUserId());
        BindingAccountManager.getInstance().clearCancelOpenMulti();
        BindingAccountManager.getInstance().clearFailCount(MiddlewareProxy.getUserId());
        // The status listener may be absent, so onFinished runs only when one is set.
        if (BandingProtectPasswordKeyDialogView.getStatusChangeListener(view) != null) {
            BandingProtectPasswordKeyDialogView.getStatusChangeListener(view).onFinished();
        }
        BindingAccountManager.getInstance().dismissProtectPasswordDialog();
    }
}
