/*
 * Dialog button listener that dismisses the dialog and then clears the record page's
 * showing-dialog flag, so later checks of that flag read false.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordResetClickListener implements DialogInterface.OnClickListener {
    final GuoJinRzrqWeituoRecord record;

    public RecordResetClickListener(GuoJinRzrqWeituoRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        GuoJinRzrqWeituoRecord.setShowingDialog(this.record, false);
    }
}
