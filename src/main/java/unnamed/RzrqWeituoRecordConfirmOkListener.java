/*
 * OK-button listener for the confirm dialog. It sends request 2606 using the owner task's type and
 * the record's instance id, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class RzrqWeituoRecordConfirmOkListener implements View.OnClickListener {
    final RzrqWeituoRecordConfirmDialogTask owner;
    final Dialog dialog;

    RzrqWeituoRecordConfirmOkListener(RzrqWeituoRecordConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2606, this.owner.type, this.owner.record.getInstanceId(), "");
        this.dialog.dismiss();
    }
}
