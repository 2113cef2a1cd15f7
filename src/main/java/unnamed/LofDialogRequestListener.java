/*
 * OK-button handler for the dialog built by LofConfirmDialogRunnable. It sends request 22242 with
 * the owning LOFJJFC page's instance id and a null body, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class LofDialogRequestListener implements View.OnClickListener {
    final LofConfirmDialogRunnable parent;
    final Dialog dialog;

    LofDialogRequestListener(LofConfirmDialogRunnable runnable, Dialog dialog) {
        parent = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3125, 22242, parent.page.getInstanceId(), null);
        dialog.dismiss();
    }
}
