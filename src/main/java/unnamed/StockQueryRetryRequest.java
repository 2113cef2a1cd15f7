/*
 * Sends the same middleware request that StockQueryRequest sends: 2604, the transaction's page id,
 * the holder's account code and the stock code, with the flags true and false.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class StockQueryRetryRequest implements Runnable {
    final GuoJinRzrqTransaction.RequestHandler holder;
    final String stockCode;

    public StockQueryRetryRequest(GuoJinRzrqTransaction.RequestHandler holder, String stockCode) {
        this.holder = holder;
        this.stockCode = stockCode;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, GuoJinRzrqTransaction.getPageId(this.holder.transaction), this.holder.accountCode, this.stockCode, true, false);
    }
}
