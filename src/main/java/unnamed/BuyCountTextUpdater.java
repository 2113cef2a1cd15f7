/*
 * Writes the transaction's available count into its count view between a fixed prefix and suffix,
 * then reveals the view if it was invisible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class BuyCountTextUpdater implements Runnable {
    final GuoJinRzrqTransaction.RequestHandler holder;

    public BuyCountTextUpdater(GuoJinRzrqTransaction.RequestHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The count is concatenated as it stands, so a count of 300 gives 可买300股; the view is
        // fetched again on every access.
        GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).setText("可买" + GuoJinRzrqTransaction.getAvailableCount(this.holder.transaction) + "股");
        // An INVISIBLE view is made VISIBLE; a GONE view stays hidden.
        if (GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).getVisibility() == View.INVISIBLE) {
            GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).setVisibility(View.VISIBLE);
        }
    }
}
