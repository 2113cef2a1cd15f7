package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * OK of the risk test's notice (RiskTestAlertTask): closes the notice; what follows runs in its
 * dismiss listener (AlertDismissListener).
 */
public class AlertOkListener implements View.OnClickListener {
    final RiskTestAlertTask task;
    final Dialog dialog;

    public AlertOkListener(RiskTestAlertTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
