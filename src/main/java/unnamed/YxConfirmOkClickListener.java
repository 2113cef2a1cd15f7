/*
 * OK button of the RzrqJcYxWeituo confirmation dialog. It sends request code 20393 with the page's
 * function id and empty parameters, posts message 4 to the page's handler, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;
import com.evtanix.middleware.MiddlewareProxy;

class YxConfirmOkClickListener implements View.OnClickListener {
    final YxConfirmDialogTask task;
    final Dialog dialog;

    YxConfirmOkClickListener(YxConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(RzrqJcYxWeituo.getFunctionId(task.weituo), 20393, task.weituo.getInstanceId(), "");
        RzrqJcYxWeituo.getHandler(task.weituo).sendEmptyMessage(4);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
