/*
 * When run, calls refreshStockList on the stored trade page, the same call
 * RefreshTradeClickListener makes on a click.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPageTrade;

/**
 * Runnable that refreshes the trade data.
 */
public class RefreshTradeRunnable implements Runnable {

    final WeituoFirstPageTrade trade;

    public RefreshTradeRunnable(WeituoFirstPageTrade trade) {
        this.trade = trade;
    }

    @Override
    public void run() {
        trade.refreshStockList();
    }
}
