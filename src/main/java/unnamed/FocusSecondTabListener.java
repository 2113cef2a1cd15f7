/*
 * On click, casts the fund page's parent to the navigation page and moves focus on its price
 * button bar to index 1.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.android.weituo.microloan.WeituoMicroloanPageNavi;

/**
 * Pairs with the listener that focuses index 0; only the index passed to setButtonFocus differs.
 */
public class FocusSecondTabListener implements View.OnClickListener {
    final MicroLoanFund fund;

    public FocusSecondTabListener(MicroLoanFund fund) {
        this.fund = fund;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ((WeituoMicroloanPageNavi) this.fund.getParent()).getGgPriceButtonBar().setButtonFocus(1);
    }
}
