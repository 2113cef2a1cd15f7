/*
 * Confirm-button listener for RecordConfirmDialogTask. It sends one middleware request, chosen by
 * the parent's request id, then dismisses the dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;
import com.evtanix.middleware.MiddlewareProxy;

class RecordConfirmClickListener implements View.OnClickListener {
    final RecordConfirmDialogTask parent;
    final Dialog dialog;

    RecordConfirmClickListener(RecordConfirmDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Request id 1965 sends with 2604 and the record's request buffer as text; any other id
        // sends with 2606, the parent's id and an empty string.
        if(parent.requestId == 1965) {
            String reportCode = GuoJinRzrqWeituoRecord.getRequestBuffer(parent.record).toString();
            MiddlewareProxy.request(2604, 1965, GuoJinRzrqWeituoRecord.getInstanceId(parent.record), reportCode);
        } else {
            MiddlewareProxy.request(2606, parent.requestId, GuoJinRzrqWeituoRecord.getInstanceId(parent.record), "");
        }

        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
