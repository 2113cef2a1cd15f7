/*
 * Renders the stored maximum amount into both the max-amount view and its hint view with the
 * shared amount format, then passes the same value back through setMaxAmount.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * 刷新数量显示
 */
public class RefreshAmountRunnable implements Runnable {

    final TransactionHKStockNew transaction;

    public RefreshAmountRunnable(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        // Both views get identical text, so they always show the same figure.
        TransactionHKStockNew.getMaxAmountView(transaction).setText(
                TransactionHKStockNew.getAmountFormat().format(TransactionHKStockNew.getMaxAmount(transaction)));
        TransactionHKStockNew.getMaxAmountHintView(transaction).setText(
                TransactionHKStockNew.getAmountFormat().format(TransactionHKStockNew.getMaxAmount(transaction)));
        TransactionHKStockNew.setMaxAmount(transaction, TransactionHKStockNew.getMaxAmount(transaction));
    }
}
