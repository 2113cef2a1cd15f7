/*
 * Runnable that fills the owner's available-quantity label with 可卖N股 using getSellPrice and
 * reveals the label if it is INVISIBLE. It shares the label with the buy-side updater, so
 * whichever runs last sets the text.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class SellAmountTextUpdater implements Runnable {
    final RzrqTransaction.PriceRefreshTask parent;

    public SellAmountTextUpdater(RzrqTransaction.PriceRefreshTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The number is inserted without formatting. For example, a value of 200 gives 可卖200股.
        RzrqTransaction.getAvailableQtyText(this.parent.owner).setText("可卖" + RzrqTransaction.getSellPrice(this.parent.owner) + "股");
        // Only an INVISIBLE label becomes VISIBLE. A GONE label stays hidden.
        if (RzrqTransaction.getAvailableQtyText(this.parent.owner).getVisibility() == View.INVISIBLE) {
            RzrqTransaction.getAvailableQtyText(this.parent.owner).setVisibility(View.VISIBLE);
        }
    }
}
