/*
 * Builds the dialog from the login view's context and resources each time it runs, wires its only
 * button to close it, then shows it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.hkustrade.AbstractWeituoLogin;

/**
 * Shows a single-button message for the HK/US trade login; the button only closes it.
 */
public class HkUsLoginDialogRunnable implements Runnable {

    final AbstractWeituoLogin login;
    final String title;
    final String content;

    public HkUsLoginDialogRunnable(AbstractWeituoLogin login, String title, String content) {
        this.login = login;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        String ok = login.getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.getOneBtnDialog(login.getContext(), title, content, ok);
        // The button is looked up by ok_btn in the dialog's own layout; a layout without that id
        // would make this null.
        Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new OkButtonDismissClickListener(dialog));
        dialog.show();
    }
}
