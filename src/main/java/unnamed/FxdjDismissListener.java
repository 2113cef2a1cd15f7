/*
 * Click listener that closes the given dialog on click, and does nothing when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenFXDJ;

public class FxdjDismissListener implements View.OnClickListener {
    final MicroLoanPermissionOpenFXDJ page;
    final Dialog dialog;

    public FxdjDismissListener(MicroLoanPermissionOpenFXDJ fxdj, Dialog dialog) {
        this.page = fxdj;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the listeners that also check isShowing, this dismisses without checking.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
