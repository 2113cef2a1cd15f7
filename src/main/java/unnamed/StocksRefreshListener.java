/*
 * Refresh button handler for a YKYiQingCangStocks page. Each click logs a "refresh" event, then
 * sends the page's request again, built by requestStringOf, under the page's own instance id.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.weituo.ykfx.YKYiQingCangStocks;
import com.evtanix.middleware.MiddlewareProxy;

public class StocksRefreshListener implements View.OnClickListener {

    final YKYiQingCangStocks stocksPage;

    public StocksRefreshListener(YKYiQingCangStocks stocks) {
        stocksPage = stocks;
    }

    @Override
    public void onClick(View v) {
        HexinCBASUtil.logEvent("refresh");
        MiddlewareProxy.request(2151, 1101, stocksPage.getIntanceId(),
                YKYiQingCangStocks.requestStringOf(stocksPage));
    }

}
