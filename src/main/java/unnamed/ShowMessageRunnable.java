/*
 * Shows a dialog with the given title and content and a single button; that button closes the
 * dialog through MessageCloseClickListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.AbstractWeituoLogin;

public class ShowMessageRunnable implements Runnable {
    final AbstractWeituoLogin host;
    final String title;
    final String content;

    public ShowMessageRunnable(AbstractWeituoLogin h, String t, String c) {
        host = h; title = t; content = c;
    }

    @Override
    public void run() {
        // Same button label resource as ShowNoticeRunnable and GoWeituoHostDialogRunnable.
        String ok = host.getResources().getString(2131165209);
        Dialog dialog;
        dialog = DialogFactory.createSingleButtonDialog(
                host.getContext(), title, content, ok);
        ((Button) dialog.findViewById(R.id.btn_left))
                .setOnClickListener(new MessageCloseClickListener(this, dialog));
        dialog.show();
    }
}
