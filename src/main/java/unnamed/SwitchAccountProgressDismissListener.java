/*
 * Dismiss listener for the account-switch progress dialog. Whenever that dialog is dismissed, by
 * any means, it calls hideDialogView on the progress dialog it holds.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.HXProgressDialogWithCloseBtn;

class SwitchAccountProgressDismissListener implements DialogInterface.OnDismissListener {

    final SwitchAccountManager manager;

    final HXProgressDialogWithCloseBtn dialog;

    SwitchAccountProgressDismissListener(SwitchAccountManager switchAccountManager, HXProgressDialogWithCloseBtn hXProgressDialogWithCloseBtn) {
        this.manager = switchAccountManager;
        this.dialog = hXProgressDialogWithCloseBtn;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // The this. prefix is needed because the parameter named dialog shadows the field.
        this.dialog.hideDialogView();
    }
}
