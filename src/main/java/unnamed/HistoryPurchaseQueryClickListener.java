/*
 * Click handler for a row of the history purchase list. It opens frame 3490 through the middleware
 * and passes the row's NewStockPurchaseItem as an EQParam with id 60. ZhongQianQueryClickListener
 * sends the same request from NewStockZhongQianQuery's group list.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockHistoryPurchase;
import com.evtanix.middleware.MiddlewareProxy;

public class HistoryPurchaseQueryClickListener implements View.OnClickListener {
	final NewStockHistoryPurchase.PurchaseAdapter adapter;
	final NewStockPurchaseItem item;

	public HistoryPurchaseQueryClickListener(NewStockHistoryPurchase.PurchaseAdapter adapter, NewStockPurchaseItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		EQGotoFrameAction request = new EQGotoFrameAction(1, 3490);
		request.setParam(new EQParam(60, item));
		MiddlewareProxy.executorAction(request);
	}

}
