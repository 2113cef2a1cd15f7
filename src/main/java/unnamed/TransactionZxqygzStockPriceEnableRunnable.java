package unnamed;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Turns price editing of the share-transfer trade page on or off: the price field and the two
 * price step buttons.
 */
public class TransactionZxqygzStockPriceEnableRunnable implements Runnable {
    final TransactionZxqygzStock page;
    final boolean enable;

    public TransactionZxqygzStockPriceEnableRunnable(TransactionZxqygzStock page, boolean enable) {
        this.page = page;
        this.enable = enable;
    }

    @Override
    public void run() {
        if (TransactionZxqygzStock.getPriceInput(page) == null) {
            return;
        }
        TransactionZxqygzStock.getPriceInput(page).setEnabled(enable);
        TransactionZxqygzStock.getStepUpButton(page).setEnabled(enable);
        TransactionZxqygzStock.getStepDownButton(page).setEnabled(enable);
    }
}
