/*
 * Sends middleware request 2682/1804 for the stored code, using the owning client's request id and
 * the fixed flags true and false.
 */
package unnamed;

import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.middleware.MiddlewareProxy;

public class QueryRequestRunnable implements Runnable {
   final Transaction.PriceChangeRequestClient owner;
   final String code;

   public QueryRequestRunnable(Transaction.PriceChangeRequestClient owner, String code) {
      this.owner = owner;
      this.code = code;
   }

   @Override
   public void run() {
      MiddlewareProxy.request(2682, 1804, Transaction.getRequestId(this.owner), this.code,
            true, false);
   }
}
