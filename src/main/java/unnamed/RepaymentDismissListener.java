/*
 * Popup dismiss listener that releases the MicroLoanRepayment page's popup helper by clearing its
 * data and setting the page's reference to null.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.microloan.MicroLoanRepayment;

public class RepaymentDismissListener implements PopupWindow.OnDismissListener {
    final MicroLoanRepayment repayment;

    public RepaymentDismissListener(MicroLoanRepayment microloanrepayment) {
        repayment = microloanrepayment;
    }

    @Override
    public void onDismiss() {
        // The guard makes a dismiss after the helper was already released do nothing.
        if (MicroLoanRepayment.getPopupHelper(repayment) != null) {
            MicroLoanRepayment.getPopupHelper(repayment).clearData();
            MicroLoanRepayment.setPopupHelper(repayment, null);
        }
    }
}
