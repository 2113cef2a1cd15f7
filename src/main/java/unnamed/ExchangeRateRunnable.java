package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;

/**
 * Exchange rate display refresh task
 * Updates exchange rate display with formatted rate value
 */
public class ExchangeRateRunnable implements Runnable {

    final TransactionHKStockNew transaction;

    public ExchangeRateRunnable(TransactionHKStockNew transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        // Nothing happens unless both the view and the raw rate string exist.
        if (TransactionHKStockNew.getExchangeRateView(transaction) != null
                && TransactionHKStockNew.getExchangeRate(transaction) != null) {

            // An unparsable rate stays 0.0, so the stored value becomes "0.0000"; "0.91236" would
            // be stored as "0.9124". The label below shows the raw string.
            double dou = 0.0;
            try {
                dou = Double.parseDouble(TransactionHKStockNew.getExchangeRate(transaction)); // Parse exchange rate
            } catch (NumberFormatException e) {
                // Silently catch exception when parsing fails
            }
            
            // Store rate formatted to four decimals
            TransactionHKStockNew.setFormattedExchangeRate(transaction, String.format("%.4f", dou));
            
            // Update UI with rate display
            TransactionHKStockNew.getExchangeRateView(transaction).setText(
                    "1HK$= " + TransactionHKStockNew.getExchangeRate(transaction) + "\uffe5");
        }
    }
}
