/*
 * Builds a two-button dialog from the record page's context, the given title and message, and two
 * string-resource labels. It then wires confirm and cancel listeners that share this task and its
 * request id, and shows the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqWeituoRecord;

public class RecordConfirmDialogTask implements Runnable {
    final GuoJinRzrqWeituoRecord record;
    final String title;
    final String message;
    final int requestId;

    public RecordConfirmDialogTask(GuoJinRzrqWeituoRecord record, String title, String message, int requestId) {
        this.record = record;
        this.title = title;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String confirmText = record.getResources().getString(2131167578);
        String cancelText = record.getResources().getString(2131165208);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(record.getContext(), this.title, this.message, cancelText, confirmText);
        // Cancel text is passed before confirm text; confirm is wired to btn_left and cancel to
        // btn_right.
        Button okButton = (Button)dialog.findViewById(R.id.btn_left);
        // The confirm listener reads record and requestId from this task and dismisses the dialog
        // after sending.
        okButton.setOnClickListener(new RecordConfirmClickListener(this, dialog));
        Button cancelButton = (Button)dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new RecordConfirmCancelClickListener(this, dialog));
        dialog.show();
    }
}
