/*
 * Writes the transaction's available count into its count view between a fixed prefix and suffix,
 * then reveals the view if it was invisible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class SellCountTextUpdater implements Runnable {
    final GuoJinRzrqTransaction.RequestHandler holder;

    public SellCountTextUpdater(GuoJinRzrqTransaction.RequestHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The count is concatenated as it stands, so 100 gives 可卖100股; the view is looked up again
        // on each access.
        GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).setText("可卖" + GuoJinRzrqTransaction.getAvailableCount(this.holder.transaction) + "股");
        // Only INVISIBLE becomes VISIBLE; a GONE view stays hidden.
        if (GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).getVisibility() == View.INVISIBLE) {
            GuoJinRzrqTransaction.getAvailableCountView(this.holder.transaction).setVisibility(View.VISIBLE);
        }
    }
}
