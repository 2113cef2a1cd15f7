/*
 * Row click handler for NewStockZhongQianQuery's group list. It opens frame 3490 through the
 * middleware with the row's NewStockPurchaseItem attached as EQParam 60, the same request
 * HistoryPurchaseQueryClickListener sends.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.yjdx.NewStockZhongQianQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhongQianQueryClickListener implements View.OnClickListener {
	final NewStockZhongQianQuery.GroupAdapter adapter;
	final NewStockPurchaseItem item;
	public ZhongQianQueryClickListener(NewStockZhongQianQuery.GroupAdapter adapter, NewStockPurchaseItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		EQGotoFrameAction request = new EQGotoFrameAction(1, 3490);
		request.setParam(new EQParam(60, this.item));
		MiddlewareProxy.executorAction(request);
	}

}
