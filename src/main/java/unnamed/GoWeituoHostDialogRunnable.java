/*
 * Shows a one-button message dialog on the login host with the given title and content. The button
 * click and the dialog's dismissal are each handled by a separate listener that receives this
 * task.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

public class GoWeituoHostDialogRunnable implements Runnable {
    final AbstractWeituoLogin host;
    final CharSequence title;
    final CharSequence content;

    public GoWeituoHostDialogRunnable(AbstractWeituoLogin h, CharSequence t, CharSequence c) {
        host = h; title = t; content = c;
    }

    @Override
    public void run() {
        // The host's flag is set as soon as the task runs, before any dialog is built.
        host.loginRequested = true;
        String closeText = host.getResources().getString(2131165209);
        Dialog dialog;
        // A null title or content shows as empty text instead of failing on toString.
        String t = title == null ? "" : title.toString();
        String c = content == null ? "" : content.toString();
        dialog = DialogFactory.createSingleButtonDialog(
                host.getContext(), t, c, closeText);
        ((Button) dialog.findViewById(R.id.btn_left))
                .setOnClickListener(new LoginMessageCloseClickListener(this, dialog));
        dialog.setOnDismissListener(new LoginDismissListener(this));
        dialog.show();
    }
}
