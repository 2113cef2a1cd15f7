/*
 * Posted task that passes value and index tables to the transaction's index bar, but only if the
 * bar exists and quotes are visible.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Runnable that passes index values to the index bar while quotes are visible.
 */
public class IndexBarUpdateTask implements Runnable {

    final StockOptionTransaction transaction;
    final String[][] values;
    final int[][] indexes;

    public IndexBarUpdateTask(StockOptionTransaction t, String[][] values, int[][] indexes) {
        this.transaction = t;
        this.values = values;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        // Both conditions are checked when the task runs, not when it is created, so a bar removed
        // or quotes hidden in the meantime drops the update.
        if (StockOptionTransaction.getIndexBar(transaction) != null && StockOptionTransaction.isQuoteVisible(transaction)) {
            StockOptionTransaction.getIndexBar(transaction).setIndexBarValues(values, indexes);
        }
    }
}
