/*
 * OK button of the RzrqJcCd confirmation dialog: sends the owner's request through MiddlewareProxy
 * first, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;
import com.evtanix.middleware.MiddlewareProxy;

class CdConfirmOkClickListener implements View.OnClickListener {
    final CdConfirmDialogTask task;
    final Dialog dialog;

    CdConfirmOkClickListener(CdConfirmDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ctrlcount=2 announces two id/value pairs, one key=value per line: id 36760 carries the
        // entrust number and id 36761 the entrust code.
        String params = String.format("ctrlcount=2\nctrlid_0=%d\nctrlvalue_0=%s\nctrlid_1=%d\nctrlvalue_1=%s", new Object[]{Integer.valueOf(36760), RzrqJcCd.getEntrustNo(task.owner), Integer.valueOf(36761), RzrqJcCd.getEntrustCode(task.owner)});
        MiddlewareProxy.request(RzrqJcCd.getFunctionId(task.owner), 20396, task.owner.getInstanceId(), params);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
