/*
 * Click listener that dismisses its dialog when tapped; if the dialog passed in was null, the tap
 * does nothing at all.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenPre;

public class PreCloseListener implements View.OnClickListener {
    final MicroLoanPermissionOpenPre pre;
    final Dialog dialog;

    public PreCloseListener(MicroLoanPermissionOpenPre microLoanPermissionOpenPre, Dialog dialog) {
        this.pre = microLoanPermissionOpenPre;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The null check lets the listener exist without a dialog.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
