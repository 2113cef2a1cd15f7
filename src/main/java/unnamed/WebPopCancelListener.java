/*
 * Click handler for the cancel button of the web share dialog. It records a cancel key formatted
 * with the share's action key, dismisses the dialog, then releases the window.
 */
package unnamed;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class WebPopCancelListener implements View.OnClickListener {
    final SharePopWindow popWindow;

    WebPopCancelListener(SharePopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        // Must run before release, which sets shareData to null.
        MiddlewareProxy.saveBehaviorStr(String.format(ShareConstants.KEY_SHARE_CANCEL, new Object[]{this.popWindow.shareData.getActionKey()}));
        this.popWindow.dialog.dismiss();
        this.popWindow.release();
    }
}
