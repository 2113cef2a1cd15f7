/*
 * Clears the data held by the page's spinner view when a popup window closes, then drops the
 * page's reference to that view.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.microloan.MicroLoanNew;

public class ClearDataDismissListener implements PopupWindow.OnDismissListener {
    final MicroLoanNew page;

    public ClearDataDismissListener(MicroLoanNew newLoan) {
        this.page = newLoan;
    }

    @Override
    public void onDismiss() {
        MicroLoanNew.getSpinnerView(this.page).clearData();
        // The reference is nulled only after clearData runs; in the other order, clearData would
        // be called on null.
        MicroLoanNew.setSpinnerView(this.page, null);
    }
}
