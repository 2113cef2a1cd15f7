/*
 * Reacts to any change in the watched text by choosing the order mode names and values for the
 * current stock's market, then resetting the mode to the first entry. It does nothing when market
 * orders are disabled or when no stock info or market code is known. After the reset, the price
 * layout and field are shown with their minus and plus controls enabled, and the order mode view
 * is hidden.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Text watcher that picks the market-order modes for the stock's market and resets the price input.
 */
public class OrderTypeTextWatcher implements TextWatcher {

    final StockOptionTransaction transaction;

    public OrderTypeTextWatcher(StockOptionTransaction t) {
        this.transaction = t;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The new text itself is not used; the edit only triggers the refresh.
        if (s.toString() == null || !StockOptionTransaction.isMarketOrderEnabled(transaction)
                || StockOptionTransaction.getStockInfo(transaction) == null)
            return;
        String orderType = StockOptionTransaction.getStockInfo(transaction).marketCode;
        if (orderType == null)
            return;
        // A market code that contains 上 or equals 233 selects the Sh lists; any other non-null
        // code selects the Sz lists.
        if (orderType.contains("上") || "233".equals(orderType)) {
            StockOptionTransaction.setOrderModeNames(transaction, StockOptionTransaction.getShOrderModeNames());
            StockOptionTransaction.setOrderModeValues(transaction, StockOptionTransaction.getShOrderModeValues());
        } else {
            StockOptionTransaction.setOrderModeNames(transaction, StockOptionTransaction.getSzOrderModeNames());
            StockOptionTransaction.setOrderModeValues(transaction, StockOptionTransaction.getSzOrderModeValues());
        }
        // Reset to the first order mode and show the price input
        StockOptionTransaction.getPriceLayout(transaction).setVisibility(View.VISIBLE);
        // Uses the same background drawable as picking mode 0 in the order mode dialog, so the
        // field looks as though mode 0 had been picked.
        StockOptionTransaction.getPriceLayout(transaction).setBackgroundDrawable(transaction.getResources().getDrawable(2130838212));
        // The index is reset because the lists may have just been swapped, and an old index could
        // point at a different mode in the new lists.
        StockOptionTransaction.setOrderModeIndex(transaction, 0);
        StockOptionTransaction.getOrderModeView(transaction).setText(StockOptionTransaction.getOrderModeNames(transaction)[StockOptionTransaction.getOrderModeIndex(transaction)]);
        StockOptionTransaction.getOrderModeView(transaction).setVisibility(View.GONE);
        StockOptionTransaction.getPriceEditText(transaction).setVisibility(View.VISIBLE);
        StockOptionTransaction.getPriceMinusView(transaction).setEnabled(true);
        StockOptionTransaction.getPricePlusView(transaction).setEnabled(true);
    }
}
