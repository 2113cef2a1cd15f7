/*
 * Cancel button of a dialog tied to a MicroLoanForQs.AmountClickListener. A click dismisses the
 * dialog, so a cancel listener on it does not run.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanForQs;

public class LoanInputCancelListener implements View.OnClickListener {
    final MicroLoanForQs.AmountClickListener qsHandler;
    final Dialog dialog;

    public LoanInputCancelListener(MicroLoanForQs.AmountClickListener helper, Dialog dialog) {
        this.qsHandler = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog may be null; then the click does nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
