/*
 * Posted task that copies the first row of a quote table into the transaction's name, latest price
 * and change views. It colors the price and change by the sign of the change, then records the
 * code and name as the current stock. It returns early when the table has no rows or quotes are
 * hidden.
 */
package unnamed;

import android.graphics.Color;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

/**
 * Runnable that posts real-time quote data to UI views.
 * Updates stock name, price, and change text views and stores the stock.
 */
public class QuoteUpdateTask implements Runnable {

    final StockOptionTransaction.BDQClientTask outer;
    final StuffBaseStruct quote;

    public QuoteUpdateTask(StockOptionTransaction.BDQClientTask outer, StuffBaseStruct quote) {
        this.outer = outer;
        this.quote = quote;
    }

    @Override
    public void run() {
        // The cast requires the quote to be a table struct; any other subtype throws
        // ClassCastException here.
        StuffTableStruct table = (StuffTableStruct) quote;
        if (table.getRow() <= 0 || !StockOptionTransaction.isQuoteVisible(outer.owner)) {
            return;
        }
        // The columns are fetched in this order, and the first entry of each is used as the name,
        // price, change and code below.
        int[] ids = {55, 10, 34818, 4};
        String[] names = table.getData(ids[0]);
        String[] prices = table.getData(ids[1]);
        String[] changes = table.getData(ids[2]);
        String[] codes = table.getData(ids[3]);

        StockOptionTransaction.getStockNameView(outer.owner).setText(names[0]);
        StockOptionTransaction.getLatestPriceView(outer.owner).setText(prices[0]);
        StockOptionTransaction.getPriceChangeView(outer.owner).setText(changes[0]);

        // A null or empty change leaves the text colors as they were.
        if (changes[0] != null && !"".equals(changes[0])) {
            int color;
            // A minus sign anywhere in the text counts as a fall and gets transformed green; any
            // other non-empty change gets transformed red.
            if (changes[0].contains("-")) {
                color = HexinUtils.getTransformedColor(Color.GREEN, outer.owner.getContext());
            } else {
                color = HexinUtils.getTransformedColor(Color.RED, outer.owner.getContext());
            }
            StockOptionTransaction.getLatestPriceView(outer.owner).setTextColor(color);
            StockOptionTransaction.getPriceChangeView(outer.owner).setTextColor(color);
        }

        // Stored last, so the current stock changes only when a row was actually shown.
        StockOptionTransaction.setStock(outer.owner, new StockPairHolder(codes[0], names[0]));
    }
}
