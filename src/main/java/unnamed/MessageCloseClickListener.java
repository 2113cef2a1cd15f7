/*
 * Button handler for the single-button dialog that ShowMessageRunnable builds; it closes that
 * dialog and does nothing if the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class MessageCloseClickListener implements View.OnClickListener {
    final ShowMessageRunnable owner;
    final Dialog dialog;

    MessageCloseClickListener(ShowMessageRunnable r, Dialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
