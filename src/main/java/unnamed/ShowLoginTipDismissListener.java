/*
 * Button listener for the login tip dialog whose click only dismisses the dialog passed in at
 * construction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ShowLoginTipDismissListener implements View.OnClickListener {
    private final ShowLoginTipRunnable owner;
    private final Dialog dialog;

    ShowLoginTipDismissListener(ShowLoginTipRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
