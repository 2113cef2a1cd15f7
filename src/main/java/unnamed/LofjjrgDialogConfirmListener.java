/*
 * Right-button handler for the subscription confirmation dialog: it sends a request with no body
 * to the owner's confirm page id under its request instance id, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.lof.LOFjjrg;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * lof基金认购信息框确定
 */
class LofjjrgDialogConfirmListener implements View.OnClickListener {

    final LofjjrgDialogTask task;

    final Dialog dialog;

    LofjjrgDialogConfirmListener(LofjjrgDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // The ids come from the LOFjjrg owner held by the task that showed the dialog.
        int id = LOFjjrg.getConfirmPageId(task.owner);
        MiddlewareProxy.request(2633, id, LOFjjrg.getRequestInstanceId(task.owner), null);
        dialog.dismiss();
    }
}
