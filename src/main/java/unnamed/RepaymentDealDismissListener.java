/*
 * Popup dismiss listener that clears the MicroloanRepaymentDeal page's spinner expand view data
 * and drops the page's reference to it.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.microloan.MicroloanRepaymentDeal;

public class RepaymentDealDismissListener implements PopupWindow.OnDismissListener {
    final MicroloanRepaymentDeal deal;

    public RepaymentDealDismissListener(MicroloanRepaymentDeal microloanrepaymentdeal) {
        deal = microloanrepaymentdeal;
    }

    @Override
    public void onDismiss() {
        // Has no null check, so the expand view must still be set when the popup closes.
        MicroloanRepaymentDeal.getSpinnerExpandView(deal).clearData();
        MicroloanRepaymentDeal.setSpinnerExpandView(deal, null);
    }
}
