/*
 * Click listener that dismisses its dialog when clicked; if it was built with a null dialog, the
 * click has no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;

public class FundDialogCloseListener implements View.OnClickListener {
    final MicroLoanFund fund;
    final Dialog dialog;

    public FundDialogCloseListener(MicroLoanFund fund, Dialog dialog) {
        this.fund = fund;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The null check keeps a listener built without a dialog from throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
