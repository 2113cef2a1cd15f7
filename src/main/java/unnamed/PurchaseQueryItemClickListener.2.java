package unnamed;

import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryItemClickListener implements View.OnClickListener {
	final NewStockPurchaseQuery.GroupedAdapter adapter;
	final StockItem2 item;
	public PurchaseQueryItemClickListener(NewStockPurchaseQuery.GroupedAdapter adapter, StockItem2 item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Same target and key-60 stock item parameter as the history row click, but built with the
		// three-argument request and false.
		ActionRequest2 request = new ActionRequest2(1, 3490, false);
		request.setParam(new RuntimeParam(60, item));
		MiddlewareProxy.executorAction(request);
	}
}
