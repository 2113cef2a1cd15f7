/*
 * Click handler for the cancel button of the client share dialog. It records a cancel behavior key
 * formatted with the share's action key, dismisses the dialog, then releases the owning window.
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ClientPopCancelListener implements View.OnClickListener {
    final SharePopWindow popWindow;

    ClientPopCancelListener(SharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.saveBehaviorStr(String.format(ShareConstants.KEY_SHARE_CANCEL, new Object[]{this.popWindow.shareData.getActionKey()}));
        this.popWindow.dialog.dismiss();
        // This runs last because release sets shareData to null, and the key above reads it.
        this.popWindow.release();
    }
}
