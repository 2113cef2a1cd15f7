/*
 * Runnable that writes the value from RzrqTransaction.getBuyPrice into the owner's
 * available-quantity label as 可买N股 and then shows the label. It reaches the transaction through
 * the parent task's owner field.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class BuyAmountTextUpdater implements Runnable {
    final RzrqTransaction.PriceRefreshTask parent;

    public BuyAmountTextUpdater(RzrqTransaction.PriceRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The value is concatenated as-is, with no formatting or rounding. For example, 300 gives
        // 可买300股.
        RzrqTransaction.getAvailableQtyText(this.parent.owner).setText("可买" + RzrqTransaction.getBuyPrice(this.parent.owner) + "股");
        // Only an INVISIBLE label becomes VISIBLE. A GONE label stays hidden.
        if (RzrqTransaction.getAvailableQtyText(this.parent.owner).getVisibility() == View.INVISIBLE) {
            RzrqTransaction.getAvailableQtyText(this.parent.owner).setVisibility(View.VISIBLE);
        }
    }
}
