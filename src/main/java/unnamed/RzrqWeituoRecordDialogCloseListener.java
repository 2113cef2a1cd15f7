/*
 * Click listener that dismisses its dialog. It skips the call when the dialog given to the
 * constructor was null, and because the field is final, that null case lasts for the listener's
 * life.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordDialogCloseListener implements View.OnClickListener {
    final RzrqWeituoRecord record;
    final Dialog dialog;

    public RzrqWeituoRecordDialogCloseListener(RzrqWeituoRecord record, Dialog dialog) {
        this.record = record;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
