/*
 * Runs after quote data arrives for a price-change client. It copies the trading amount text into
 * its view, flips the display when needsFlip says so, and sets the quote-data flag that both price
 * and quantity watchers check before showing a total.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * Updates trading amount display after quote data arrives
 */
public class RefreshDisplayRunnable implements Runnable {

    final TransactionHKStockNew.PriceChangeRequestClient owner;

    public RefreshDisplayRunnable(TransactionHKStockNew.PriceChangeRequestClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TransactionHKStockNew.getTradingAmountView(owner.transaction).setText(
                TransactionHKStockNew.getTradingAmountText(owner.transaction));

        if (TransactionHKStockNew.needsFlip(owner.transaction)) {
            TransactionHKStockNew.flipDisplay(owner.transaction);
        }

        // Mark that quote data has been received
        TransactionHKStockNew.setHasQuoteData(owner.transaction, true);
    }
}
