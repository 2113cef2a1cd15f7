/*
 * Confirms the ShowConfirmDialogTask3 dialog of RzrqZxZjhk. It sends request 2604 with the task's
 * request id, the page's account id and no body, then posts message 5 to the page's handler, and
 * finally closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhk;
import com.evtanix.middleware.MiddlewareProxy;

class RzrqZjhkConfirmOkClickListener implements android.view.View.OnClickListener {

    final ShowConfirmDialogTask3 task;
    final Dialog dialog;

    RzrqZjhkConfirmOkClickListener(ShowConfirmDialogTask3 task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2604, task.requestId, RzrqZxZjhk.getAccountId(task.owner), null);

        RzrqZxZjhk.getHandler(task.owner).sendEmptyMessage(5);

        this.dialog.dismiss();
    }
}
