/*
 * Confirm button of the dialog from KfsjjJjzhConfirmDialogTask. It sends a request to frame 2604
 * for the task's KFSJJjjzh page, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

class KfsjjJjzhConfirmClickListener implements View.OnClickListener {
    final KfsjjJjzhConfirmDialogTask task;
    final Dialog dialog;

    KfsjjJjzhConfirmClickListener(KfsjjJjzhConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A JJZH_FRAME_ID of 3662 sends action 22271 with the text "reqctrl=5001". Any other id
        // sends action 2030 with empty text.
        if (KFSJJjjzh.JJZH_FRAME_ID == 3662) {
            MiddlewareProxy.request(2604, 22271, KFSJJjjzh.getPageInstanceId(this.task.page), "reqctrl=5001");
        } else {
            MiddlewareProxy.request(2604, 2030, KFSJJjjzh.getPageInstanceId(this.task.page), "");
        }
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
