package unnamed;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Shows the trade type read from the quote reply and rebuilds the spinner items for it.
 */
public class TransactionZxqygzStockRefreshTask implements Runnable {
    final TransactionZxqygzStock page;

    public TransactionZxqygzStockRefreshTask(TransactionZxqygzStock page) {
        this.page = page;
    }

    @Override
    public void run() {
        String value = TransactionZxqygzStock.getTradeTypeValue(page);
        if (TransactionZxqygzStock.getTradeTypeView(page) != null && value != null) {
            TransactionZxqygzStock.getTradeTypeView(page).setText(value);
            TransactionZxqygzStock.setSbValue(page, value);
        }
    }
}
