/*
 * Click listener that dismisses its dialog only when the dialog exists and is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;

public class FundDialogDismissListener implements View.OnClickListener {
    final MicroLoanFund fund;
    final Dialog dialog;

    public FundDialogDismissListener(MicroLoanFund fund, Dialog dialog) {
        this.fund = fund;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Also checks isShowing, so a click after the dialog has already closed does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
