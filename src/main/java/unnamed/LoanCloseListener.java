/*
 * Click listener that closes the dialog it holds; a null dialog leaves the click with no effect.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanNew;

public class LoanCloseListener implements View.OnClickListener {
    final MicroLoanNew page;
    final Dialog dialog;

    public LoanCloseListener(MicroLoanNew newLoan, Dialog dialog) {
        this.page = newLoan;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Null-checked, so a listener built without a dialog cannot throw here.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
