/*
 * Keeps a login view and a dialog; a click dismisses the dialog if one was given and otherwise
 * does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Cancel button of the weituo login's delete-account dialog: closes the dialog.
 */
public class WeituoLoginDialogDismissListener implements View.OnClickListener {
    private final WeituoLogin login;
    private final Dialog dialog;

    public WeituoLoginDialogDismissListener(WeituoLogin login, Dialog dialog) {
        this.login = login;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click a no-op rather than throwing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
