/*
 * Confirm button of the prepay dialog: a click runs RzrqPrepay.handleConfirm first and only then
 * closes the dialog, skipping dismissal when the dialog reference is null.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepay;

public class PrepayConfirmClickListener implements View.OnClickListener {
    final RzrqPrepay prepay;
    final AlertDialog dialog;

    public PrepayConfirmClickListener(RzrqPrepay prepay, AlertDialog dialog) {
        this.prepay = prepay;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        RzrqPrepay.handleConfirm(prepay);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
