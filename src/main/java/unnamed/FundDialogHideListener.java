/*
 * Click listener that closes its dialog on click, but only if the dialog is non-null and currently
 * on screen.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;

public class FundDialogHideListener implements View.OnClickListener {
    final MicroLoanFund fund;
    final Dialog dialog;

    public FundDialogHideListener(MicroLoanFund fund, Dialog dialog) {
        this.fund = fund;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both conditions must hold; otherwise the click does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
