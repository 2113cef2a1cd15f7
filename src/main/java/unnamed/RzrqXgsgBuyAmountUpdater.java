/*
 * Runnable that sets the owner's buyable label to 可买N股 from getBuyableAmount. Unlike the
 * transaction-side updaters, it leaves the label's visibility unchanged.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgBuyAmountUpdater implements Runnable {
    final RzrqXgsg.PriceChangeRequestClient parent;

    public RzrqXgsgBuyAmountUpdater(RzrqXgsg.PriceChangeRequestClient parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        RzrqXgsg.getBuyableText(this.parent.owner).setText("可买" + RzrqXgsg.getBuyableAmount(this.parent.owner) + "股");
    }
}
