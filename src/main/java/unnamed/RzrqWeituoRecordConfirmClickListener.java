/*
 * Dialog button listener that sends request 2604 with code 1965 for the record's instance id,
 * using the string built from the captured RequestParam, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqWeituoRecordConfirmClickListener implements DialogInterface.OnClickListener {
    final RzrqWeituoRecord record;
    final RequestParam params;

    public RzrqWeituoRecordConfirmClickListener(RzrqWeituoRecord record, RequestParam params) {
        this.record = record;
        this.params = params;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2604, 1965, this.record.getInstanceId(), this.params.build());
        // The request is issued before dismissal, so any dismiss listener on the dialog runs after
        // the request has been sent.
        dialog.dismiss();
    }
}
