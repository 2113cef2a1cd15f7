package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.zxqygz.TransactionZxqygzStock;

/**
 * Shows the buyable amount from a price-change reply on the share-transfer trade page; with the
 * share-code wording (accountFunctionFlag 0) the unit is 份.
 */
public class TransactionZxqygzStockPriceChangeRunnable implements Runnable {
    final TransactionZxqygzStock.PriceChangeRequestClient client;

    public TransactionZxqygzStockPriceChangeRunnable(TransactionZxqygzStock.PriceChangeRequestClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        TransactionZxqygzStock page = client.getPage();
        TextView label = TransactionZxqygzStock.getAvailableLabel(page);
        if (label == null) {
            return;
        }
        String unit = TransactionZxqygzStock.getAccountFunctionFlag(page) == 0 ? "份"
                : TransactionZxqygzStock.getAvailableUnit(page);
        label.setText("可买" + TransactionZxqygzStock.getAvailableCount(page) + unit);
        if (label.getVisibility() == View.INVISIBLE) {
            label.setVisibility(View.VISIBLE);
        }
    }
}
