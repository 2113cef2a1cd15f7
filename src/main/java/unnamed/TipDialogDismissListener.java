/*
 * Button listener for the general tip dialog whose click only dismisses the dialog it was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class TipDialogDismissListener implements View.OnClickListener {
    private final ShowTipDialogRunnable owner;
    private final Dialog dialog;

    TipDialogDismissListener(ShowTipDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
