package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MessageCenterNew;

/**
 * A null dialog makes this a no-op.
 */
public class DialogCancelClickListener implements View.OnClickListener {
    final MessageCenterNew messageCenter;
    final Dialog dialog;

    public DialogCancelClickListener(MessageCenterNew messageCenterNew, Dialog dialog) {
        this.messageCenter = messageCenterNew;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog != null) {
            // cancel() also fires the dialog's cancel listener.
            this.dialog.cancel();
        }
    }
}
