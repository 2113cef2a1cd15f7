/*
 * Confirm click on a WithDrawalsQs dialog: has WithDrawalsQs send its cancel request, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WithDrawalsQs;

public class QsConfirmClickListener implements View.OnClickListener {

    final WithDrawalsQs withDrawalsQs;
    final Dialog dialog;

    public QsConfirmClickListener(WithDrawalsQs withDrawalsQs, Dialog dialog) {
        this.withDrawalsQs = withDrawalsQs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog neither step runs, so the cancel request is sent only when a dialog
        // was supplied.
        if (dialog != null) {
            WithDrawalsQs.callSendCancelRequest(withDrawalsQs);
            dialog.dismiss();
        }
    }
}
