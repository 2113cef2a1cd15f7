package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;

/**
 * Builds and shows a two-button confirmation dialog when run. Android dialogs must be shown from
 * the UI thread, so post this task there.
 */
public class CdConfirmDialogTask implements Runnable {
    final RzrqJcCd owner;
    final String title;
    final String message;

    public CdConfirmDialogTask(RzrqJcCd owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String confirm = owner.getResources().getString(2131167578);
        String cancel = owner.getResources().getString(2131165208);

        Dialog dialog = DialogFactory.createTwoButtonDialog(owner.getContext(), title, message, cancel, confirm);

        // Both button ids must exist in the dialog layout. Otherwise findViewById returns null and
        // setting the listener throws.
        Button okBtn = (Button) dialog.findViewById(2131559040);
        okBtn.setOnClickListener(new CdConfirmOkClickListener(this, dialog));

        Button cancelBtn = (Button) dialog.findViewById(2131559036);
        cancelBtn.setOnClickListener(new CdConfirmDismissClickListener(this, dialog));

        dialog.show();
    }
}
