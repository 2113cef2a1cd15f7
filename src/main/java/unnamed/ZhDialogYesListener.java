/*
 * OK-button handler for the ZhDialogTask dialog: it sends a request with a null buffer for the
 * owner's page, then dismisses the dialog unless it is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ZhDialogYesListener implements View.OnClickListener {
    final ZhDialogTask owner;
    final Dialog dialog;

    ZhDialogYesListener(ZhDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3126, 21798, owner.page.getInstanceId(), null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
