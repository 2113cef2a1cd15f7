/*
 * Task that fills in the market of each stock in a list and posts the list as message 1005 to the
 * search client's handler. Each stock object is changed in place: its code is re-encoded and
 * mMarket is set to whatever the last lookup returned.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.os.Message;
import android.text.TextUtils;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

class StockMarketResolveTask implements Runnable {
    final StockSearchClient resolver;
    final ArrayList stocks;
    final String suffix;

    StockMarketResolveTask(StockSearchClient resolver, ArrayList list, String s) {
        this.resolver = resolver;
        stocks = list;
        suffix = s;
    }

    @Override
    public void run() {
        ArrayList infos = new ArrayList();
        for (EQBasicStockInfo stock : (java.util.ArrayList<EQBasicStockInfo>)stocks) {
            stock.mStockCode = resolver.encodeKeyword(stock.mStockCode);
            String marketId = MiddlewareProxy.getStockMarketByCodeAndName(stock);
            // Ask the server when the market is not known locally
            if (TextUtils.isEmpty(marketId) && !resolver.serverError && LoginChecker.isNetworkConnected()) {
                String service = HexinApplication.getInstance().getString(2131168431) + suffix;
                marketId = resolver.requestStockSearch(stock, resolver.reqPackageId, service);
            }
            stock.mMarket = marketId;
            infos.add(stock);
        }
        Message msg = new Message();
        msg.what = 1005;
        msg.obj = infos;
        resolver.handler.sendMessage(msg);
    }
}
