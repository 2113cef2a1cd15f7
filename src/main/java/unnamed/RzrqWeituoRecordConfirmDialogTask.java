/*
 * Runnable that builds and shows a two-button dialog for a record, using the given title and
 * message. It wires the two buttons to RzrqWeituoRecordConfirmOkListener and
 * RzrqWeituoRecordConfirmCancelListener. The stored type is what the OK listener later sends.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqWeituoRecord;

public class RzrqWeituoRecordConfirmDialogTask implements Runnable {
    final RzrqWeituoRecord record;
    final String title;
    final String message;
    final int type;

    public RzrqWeituoRecordConfirmDialogTask(RzrqWeituoRecord record, String title, String message, int type) {
        this.record = record;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        String btnRight = this.record.getResources().getString(2131165230);
        Dialog dialog1 = DialogFactory.createTwoButtonDialog(this.record.getContext(), this.title, this.message, this.record.getResources().getString(2131165208), btnRight);
        ((Button) dialog1.findViewById(2131559040)).setOnClickListener(new RzrqWeituoRecordConfirmOkListener(this, dialog1));
        ((Button) dialog1.findViewById(2131559036)).setOnClickListener(new RzrqWeituoRecordConfirmCancelListener(this, dialog1));
        // Both listeners are attached before show(), so the buttons work as soon as the dialog
        // appears.
        dialog1.show();
    }
}
