package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageTrade;

/**
 * Click listener that refreshes the trade data (the capital and stock list of the page).
 */
public class RefreshTradeClickListener implements View.OnClickListener {

    final WeituoFirstPageTrade trade;

    public RefreshTradeClickListener(WeituoFirstPageTrade trade) {
        this.trade = trade;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; each click calls requestTatalAssetsData again.
        trade.refreshStockList();
    }
}
