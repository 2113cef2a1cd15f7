/*
 * Confirm handler for the dialog built by RzrqZjhkConfirmDialogTask. It sends a middleware request
 * with code 2604, the task's request code, the screen's instance id and no extra data. It then
 * posts empty message 8 to the screen's UI handler and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqZjhk;
import com.evtanix.middleware.MiddlewareProxy;

class RzrqZjhkConfirmOkListener implements View.OnClickListener {

    final RzrqZjhkConfirmDialogTask task;
    final Dialog dialog;

    RzrqZjhkConfirmOkListener(RzrqZjhkConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        MiddlewareProxy.request(2604, task.requestCode, RzrqZjhk.getInstanceIdOf(task.zjhk), null);
        RzrqZjhk.getUiHandler(task.zjhk).sendEmptyMessage(8);
        dialog.dismiss();
    }
}
