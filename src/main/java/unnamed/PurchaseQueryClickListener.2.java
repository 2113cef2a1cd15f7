package unnamed;

import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryClickListener implements View.OnClickListener {
	final NewStockPurchaseQuery query;

	public PurchaseQueryClickListener(NewStockPurchaseQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		// Opens action 3488 with no parameter, whatever view was clicked.
		MiddlewareProxy.executorAction(new ActionRequest2(1, 3488));
	}
}
