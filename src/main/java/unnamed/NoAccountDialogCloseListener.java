/*
 * Close button handler for a dialog on a WeituoNoAccountPage: a click only dismisses the dialog,
 * and a null dialog makes it do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class NoAccountDialogCloseListener implements View.OnClickListener {
    final WeituoNoAccountPage page;
    final Dialog dialog;

    public NoAccountDialogCloseListener(WeituoNoAccountPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
