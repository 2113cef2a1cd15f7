/*
 * Switches the order-type selector to state 0 and sets its label to the matching Chinese name, as
 * a Runnable that can be posted and run later.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 切换到增强限价盘(tab0)
 */
public class EnhancedLimitTabRunnable implements Runnable {

    final TransactionHKStockNew transaction;

    public EnhancedLimitTabRunnable(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        TransactionHKStockNew.setTabState(transaction, 0);
        TransactionHKStockNew.getTabTextView(transaction).setText("增强限价盘");
    }
}
