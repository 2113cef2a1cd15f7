/*
 * Confirm button handler for the FenHongConfirmDialogTask dialog. It sends the confirm request
 * with the owning task's page request id and a null body, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.jhlc.JhlcFenHong;
import com.evtanix.middleware.MiddlewareProxy;

/** Listener for confirm button click; sends confirm packet and dismisses dialog. */
class FenHongConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final FenHongConfirmDialogTask owner;

    FenHongConfirmClickListener(FenHongConfirmDialogTask task, Dialog d) {
        this.owner = task;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        // The request is sent before the dismiss, and it is sent even when the dialog reference is
        // null.
        MiddlewareProxy.request(3039, 20252, JhlcFenHong.getRequestInstanceId(owner.hong), null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
