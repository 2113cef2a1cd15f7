/*
 * Closes the risk tip dialog without running any confirmation; with a null dialog the click does
 * nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss button of the confirm dialog.
 */
class DismissButtonListener implements View.OnClickListener {

    final StockOptionRiskTipDialogTask owner;
    final Dialog dialog;

    DismissButtonListener(StockOptionRiskTipDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
