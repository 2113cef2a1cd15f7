/*
 * Confirm button of the dialog from KfsjjDtConfirmDialogRunnable. It sends request 3119/20468 for
 * the KFSJJjjdtDJ page's instance, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;
import com.evtanix.middleware.MiddlewareProxy;

class KfsjjDtConfirmOkClickListener implements View.OnClickListener {
    final KfsjjDtConfirmDialogRunnable parent;
    final Dialog dialog;

    KfsjjDtConfirmOkClickListener(KfsjjDtConfirmDialogRunnable runnable, Dialog dialog) {
        parent = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request goes out before the null check, so it is sent even when no dialog was given.
        MiddlewareProxy.request(3119, 20468, KFSJJjjdtDJ.accessInstanceId(parent.page), null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
