/*
 * Sends a middleware request for the given stock code, using 2604, the transaction's page id and
 * the holder's account code, with the two trailing flags set to true and false.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

public class StockQueryRequest implements Runnable {
    final GuoJinRzrqTransaction.RequestHandler holder;
    final String stockCode;

    public StockQueryRequest(GuoJinRzrqTransaction.RequestHandler holder, String stockCode) {
        this.holder = holder;
        this.stockCode = stockCode;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(2604, GuoJinRzrqTransaction.getPageId(this.holder.transaction), this.holder.accountCode, this.stockCode, true, false);
    }
}
