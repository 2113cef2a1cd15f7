package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the RiskTestAlertTask dialog: closes it (AlertDismissListener does the rest).
 */
class AlertOkListener implements View.OnClickListener {
    final RiskTestAlertTask task;
    final Dialog dialog;

    AlertOkListener(RiskTestAlertTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
