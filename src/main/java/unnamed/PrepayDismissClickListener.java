/*
 * Cancel button of the prepay dialog: a click just closes the dialog, with no call into
 * RzrqPrepay; a null dialog reference makes it a no-op.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqPrepay;

public class PrepayDismissClickListener implements View.OnClickListener {
    final RzrqPrepay prepay;
    final AlertDialog dialog;

    public PrepayDismissClickListener(RzrqPrepay prepay, AlertDialog dialog) {
        this.prepay = prepay;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
