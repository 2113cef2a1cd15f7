/*
 * Right-button handler for the redemption confirmation dialog: it sends request 22240 with no body
 * under the owner's instance id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金赎回页面：dialog确认事件
 */
class LofjjshDialogConfirmListener implements View.OnClickListener {

    final LofjjshDialogTask task;

    final Dialog dialog;

    LofjjshDialogConfirmListener(LofjjshDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        MiddlewareProxy.request(2633, 22240, task.owner.getInstanceId(), null);
        dialog.dismiss();
    }
}
