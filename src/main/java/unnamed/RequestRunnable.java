/*
 * Sends one request through MiddlewareProxy, carrying the given text and the owning client's
 * instance id.
 */
package unnamed;

import com.evtanix.android.weituo.component.hkstock.TransactionHKStockNew;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 通过MiddlewareProxy向服务器发送行情请求
 */
public class RequestRunnable implements Runnable {

    final TransactionHKStockNew.PriceChangeRequestClient owner;
    final String text;

    public RequestRunnable(TransactionHKStockNew.PriceChangeRequestClient owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        // The two numeric ids and the two boolean flags are fixed, so only the text and instance
        // id vary between calls.
        MiddlewareProxy.request(1835, 21608, owner.getPriceChangeInstanceId(), text, true, false);
    }
}
