package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that only dismisses the dialog and keeps its dismiss listener. In the retry
 * dialog, RetryOnDismissListener therefore still decides whether to confirm.
 */
class SimpleDismissClickListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    SimpleDismissClickListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
