/*
 * Click listener that sends a fixed request for the query instance: frame 3601, page 22003 and an
 * empty body. It then calls onRequestSent so the query can react to the request having gone out.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionChiCangQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class ChiCangQueryRequestClickListener implements View.OnClickListener {
	final StockOptionChiCangQuery stockoptionccQuery;

	public ChiCangQueryRequestClickListener(StockOptionChiCangQuery chichangquery) {
		stockoptionccQuery = chichangquery;
	}

	public final void onClick(View view) {
		MiddlewareProxy.request(3601, 22003, StockOptionChiCangQuery.getInstanceId(stockoptionccQuery), "");
		StockOptionChiCangQuery.onRequestSent(stockoptionccQuery);
	}
}
