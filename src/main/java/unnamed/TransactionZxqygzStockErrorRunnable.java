package unnamed;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Posted after reply 3005's message: resets the whole form of the share-transfer trade page.
 */
public class TransactionZxqygzStockErrorRunnable implements Runnable {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockErrorRunnable(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.clear(true, false);
    }
}
