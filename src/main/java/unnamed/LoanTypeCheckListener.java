/*
 * Switches the page's loan type when one of two radio buttons is checked: it sets loanType, resets
 * the page, then requests data with one control value naming the chosen type. Any other checked id
 * leaves the page unchanged.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.widget.RadioGroup;

import com.evtanix.android.weituo.microloan.MicroLoanForUse;
import com.evtanix.middleware.MiddlewareProxy;

public class LoanTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MicroLoanForUse page;

    public LoanTypeCheckListener(MicroLoanForUse foruse) {
        this.page = foruse;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.radio_jy) {
            MicroLoanForUse microLoanForUse = this.page;
            microLoanForUse.loanType = "erb_rzjy";
            // resetPage runs before the request goes out.
            microLoanForUse.resetPage();
            // The body uses \r\n separators and carries one pair whose value is rzjy, matching the
            // erb_rzjy type set just above.
            MiddlewareProxy.request(2601, 21510, this.page.getInstanceId(), String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", "rzjy"));
        } else if (checkedId == R.id.radio_kq) {
            MicroLoanForUse microLoanForUse2 = this.page;
            microLoanForUse2.loanType = "erb_rzkq";
            microLoanForUse2.resetPage();
            // Same request as the other branch except for the value rzkq, which matches erb_rzkq.
            MiddlewareProxy.request(2601, 21510, this.page.getInstanceId(), String.format("ctrlcount=1\r\nctrlid_0=34566\r\nctrlvalue_0=%s", "rzkq"));
        }
    }
}
