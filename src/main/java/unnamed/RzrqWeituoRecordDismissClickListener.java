/*
 * Click listener that closes the dialog it was built with. If that dialog was null, the click has
 * no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordDismissClickListener implements View.OnClickListener {
    final RzrqWeituoRecord record;
    final Dialog dialog;

    public RzrqWeituoRecordDismissClickListener(RzrqWeituoRecord record, Dialog dialog) {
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
