/*
 * Switches the order-type selector to state 1 and sets its label to the matching Chinese name, as
 * a Runnable that can be posted and run later.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 切换到竞价限价盘(tab1)
 */
public class AuctionLimitTabRunnable implements Runnable {

    final TransactionHKStockNew transaction;

    public AuctionLimitTabRunnable(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        TransactionHKStockNew.setTabState(transaction, 1);
        TransactionHKStockNew.getTabTextView(transaction).setText("竞价限价盘");
    }
}
