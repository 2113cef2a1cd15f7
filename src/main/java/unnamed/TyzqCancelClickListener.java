/*
 * Cancel button of an RzrqJcTyzq dialog: a click only closes the dialog, and a null dialog
 * reference turns the click into a no-op.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqJcTyzq;

public class TyzqCancelClickListener implements View.OnClickListener {
    final RzrqJcTyzq tyzq;
    final Dialog dialog;

    public TyzqCancelClickListener(RzrqJcTyzq tyzq, Dialog dialog) {
        this.tyzq = tyzq;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
