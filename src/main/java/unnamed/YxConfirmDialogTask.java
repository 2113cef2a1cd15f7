/*
 * Builds and shows the RzrqJcYxWeituo confirmation dialog. The cancel and confirm labels come from
 * string resources, and the two buttons are found by view id. The OK and cancel buttons get
 * YxConfirmOkClickListener and YxConfirmDismissClickListener, which reach the page through this
 * task.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxConfirmDialogTask implements Runnable {
    final RzrqJcYxWeituo weituo;
    final String title;
    final String message;

    public YxConfirmDialogTask(RzrqJcYxWeituo weituo, String title, String message) {
        this.weituo = weituo;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String confirm = weituo.getResources().getString(2131167578);
        String cancel = weituo.getResources().getString(2131165208);

        // Cancel text is passed before confirm text.
        Dialog dialog = DialogFactory.createTwoButtonDialog(weituo.getContext(), title, message, cancel, confirm);

        Button okBtn = (Button) dialog.findViewById(2131559040);
        okBtn.setOnClickListener(new YxConfirmOkClickListener(this, dialog));

        Button cancelBtn = (Button) dialog.findViewById(2131559036);
        cancelBtn.setOnClickListener(new YxConfirmDismissClickListener(this, dialog));

        dialog.show();
    }
}
