/*
 * Dialog button listener for a MicroLoanRepayment page: it may send the page's request, then posts
 * message 7 to the page's handler and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanRepayment;

public class RepaymentConfirmListener implements DialogInterface.OnClickListener {
    final int functionId;
    final MicroLoanRepayment repayment;

    public RepaymentConfirmListener(MicroLoanRepayment microloanrepayment, int i) {
        repayment = microloanrepayment;
        functionId = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only 0xbc0 triggers request(); message 7 is sent for every id.
        if (functionId == 0xbc0) {
            repayment.request();
        }
        MicroLoanRepayment.getHandler(repayment).sendEmptyMessage(7);
        dialoginterface.dismiss();
    }
}
