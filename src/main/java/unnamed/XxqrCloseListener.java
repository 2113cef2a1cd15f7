package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenXXQR;

/**
 * Click listener that dismisses the dialog it holds, doing nothing if that dialog reference is
 * null when clicked.
 */
public class XxqrCloseListener implements View.OnClickListener {
    final MicroLoanPermissionOpenXXQR xxqr;
    final Dialog dialog;

    public XxqrCloseListener(MicroLoanPermissionOpenXXQR xxqr, Dialog dialog) {
        this.xxqr = xxqr;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Guards the dismiss against a null dialog.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
