/*
 * Sends a loan request for one row. It reads that row's stock code and quantity, plus the name and
 * days of the currently selected rate entry, and writes them as four numbered ctrlid/ctrlvalue
 * pairs in a newline-separated body. The body goes to MiddlewareProxy.request along with this
 * page's instance id.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanNew;
import com.evtanix.middleware.MiddlewareProxy;

public class LoanRequestTask implements Runnable {
    final MicroLoanNew page;
    final int index;

    public LoanRequestTask(MicroLoanNew newLoan, int index) {
        this.page = newLoan;
        this.index = index;
    }

    @Override
    public void run() {
        // index must be a valid row of the page's loan items, or get throws.
        MicroLoanNew.LoanItem loanItem = MicroLoanNew.getLoanItems(this.page).get(this.index);
        MicroLoanNew.RateInfo rateInfo = MicroLoanNew.getRateInfos(this.page).get(MicroLoanNew.getSelectedIndex(this.page));
        StringBuilder sb = new StringBuilder();
        // ctrlcount must match the number of pairs appended below: 4, numbered 0 to 3.
        sb.append("ctrlcount=4\n");
        sb.append("ctrlid_0=36676\n");
        sb.append("ctrlvalue_0=").append(loanItem.stockCode).append("\n");
        sb.append("ctrlid_1=36748\n");
        sb.append("ctrlvalue_1=").append(rateInfo.name).append("\n");
        sb.append("ctrlid_2=36719\n");
        sb.append("ctrlvalue_2=").append(loanItem.quantity).append("\n");
        sb.append("ctrlid_3=36753\n");
        // The last pair has no trailing newline.
        sb.append("ctrlvalue_3=").append(rateInfo.days);
        MiddlewareProxy.request(3107, 21512, this.page.getInstanceId(), sb.toString(), true, false);
    }
}
