/*
 * Smoothly scrolls the transaction's direct parent to the top, but only if that parent is a
 * ScrollView; any other parent, or none, leaves scrolling unchanged.
 */
package unnamed;

import android.widget.ScrollView;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Runnable that scrolls the parent ScrollView to the top.
 */
public class ScrollToTopTask implements Runnable {

    final StockOptionTransaction transaction;

    public ScrollToTopTask(StockOptionTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        if (transaction.getParent() instanceof ScrollView) {
            ((ScrollView) transaction.getParent()).smoothScrollTo(0, 0);
        }
    }
}
