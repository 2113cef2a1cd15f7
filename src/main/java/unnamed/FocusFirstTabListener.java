/*
 * On click, casts the fund page's parent to the navigation page and moves focus on its price
 * button bar to index 0.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.android.weituo.microloan.WeituoMicroloanPageNavi;

/**
 * The cast throws ClassCastException if the parent is any other type.
 */
public class FocusFirstTabListener implements View.OnClickListener {
    final MicroLoanFund fund;

    public FocusFirstTabListener(MicroLoanFund fund) {
        this.fund = fund;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((WeituoMicroloanPageNavi) this.fund.getParent()).getGgPriceButtonBar().setButtonFocus(0);
    }
}
