/*
 * When run, sends one middleware request with the fixed ids 3144 and 1954, the holder's client
 * instance id read at run time, and the parameter string stored at construction.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqQueryRunnable
    implements Runnable
{

    final RzrqZxMqhk.PriceChangeRequestClient holder;
    final String requestParams;

    public RzrqQueryRunnable(RzrqZxMqhk.PriceChangeRequestClient query, String s)
    {
        holder = query;
        requestParams = s;
    }

    @Override
    public void run()
    {
        MiddlewareProxy.request(3144, 1954, holder.clientInstanceid, requestParams, true, false);
    }
}
