/*
 * Handles the confirm button of the loan confirmation dialog. When the pending count is not zero,
 * each click builds one submit request, sends it, lowers the pending count by one and closes the
 * dialog. The request combines the last pending stock item with the selected period, account and
 * product. When the pending count is zero, the click only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

class LoanConfirmOkListener implements View.OnClickListener
{
    final LoanConfirmRunnable loanConfirm;
    final Dialog dialog;
    
    LoanConfirmOkListener(final LoanConfirmRunnable loanConfirm, final Dialog dialog) {
        this.loanConfirm = loanConfirm;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // The pending count works as a cursor into the stock items list, and the item at
        // pendingCount-1 is the one sent.
        if (MicroLoan.getPendingCount(this.loanConfirm.loan) == 0) {
            this.dialog.dismiss();
        }
        else {
            ((MicroLoanForKY) this.loanConfirm.loan).new LoanItem();
            // Sends the request for the last pending stock item and moves the cursor back by one
            final MicroLoanForKY.LoanItem item = (MicroLoanForKY.LoanItem)MicroLoan.getStockItems(this.loanConfirm.loan).get(MicroLoan.getPendingCount(this.loanConfirm.loan) - 1);
            final StringBuilder sb = new StringBuilder();
            // The body is newline-separated ctrlid/ctrlvalue pairs, and ctrlcount=8 declares pairs
            // numbered 0 to 7. Item values 0, 1 and 3 fill pairs 0, 2 and 3, with value 0 turned
            // into a code through getcodeBystockName.
            sb.append("ctrlcount=8\n").append("ctrlid_0=36676\n").append("ctrlvalue_0=" + this.loanConfirm.loan.getcodeBystockName(item.getValue(0))).append("\n").append("ctrlid_1=36748\n").append("ctrlvalue_1=" + MicroLoan.getPeriodCodes(this.loanConfirm.loan)[this.loanConfirm.loan.selectedPeriodIndex]).append("\n").append("ctrlid_2=36719\n").append("ctrlvalue_2=" + item.getValue(1)).append("\n").append("ctrlid_3=36725\n").append("ctrlvalue_3=" + item.getValue(3)).append("\n").append("ctrlid_4=36749\n").append("ctrlvalue_4=" + this.loanConfirm.loan.accountSpinner.getSelectedItem()).append("\n");
            // Pair 5 is appended only when an extra-code array exists and holds an entry at the
            // selected period index.
            if (MicroLoan.getPeriodExtraCodes(this.loanConfirm.loan) != null && this.loanConfirm.loan.selectedPeriodIndex < MicroLoan.getPeriodExtraCodes(this.loanConfirm.loan).length) {
                sb.append("ctrlid_5=36750\n").append("ctrlvalue_5=" + MicroLoan.getPeriodExtraCodes(this.loanConfirm.loan)[this.loanConfirm.loan.selectedPeriodIndex]);
            }
            sb.append("\n").append("ctrlid_6=36751\n").append("ctrlvalue_6=" + this.loanConfirm.loan.productCode).append("\n").append("ctrlid_7=36752\n").append("ctrlvalue_7=" + this.loanConfirm.loan.periods[this.loanConfirm.loan.selectedPeriodIndex]);
            MiddlewareProxy.request(3107, 21512, this.loanConfirm.loan.getInstanceId(), sb.toString());
            // The count is lowered after the send, so the next confirm targets the item before
            // this one. Once it reaches zero, further clicks only dismiss the dialog.
            MicroLoan.setPendingCount(this.loanConfirm.loan, MicroLoan.getPendingCount(this.loanConfirm.loan) - 1);
            this.dialog.dismiss();
        }
    }
}
