/*
 * Click handler for the cancel button of ZhfxLoginManager's login error dialog. It dismisses the
 * dialog if one was given, then reports failure through the caller's LoginCallback.onFailed.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissAndCallbackListener implements View.OnClickListener {

    final ZhfxLoginManager owner;
    final Dialog dialog;
    final ZhfxLoginManager.LoginCallback callback;

    DismissAndCallbackListener(ZhfxLoginManager owner, Dialog dialog, ZhfxLoginManager.LoginCallback callback) {
        this.owner = owner;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        callback.onFailed();
    }
}
