/*
 * Item click listener for two list adapters; each form opens a detail frame with the tapped item.
 * The tips-adapter form stores an adapter and a position and reads the item at click time, while
 * the grouped-adapter form stores the item itself. onClick takes the grouped path whenever adapter
 * is non-null.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.yjdx.NewStockPurchaseQuery;

public class PurchaseQueryItemClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery.ItemAdapter holder;
    final int position;

    public PurchaseQueryItemClickListener(NewStockTipsPurchaseQuery.ItemAdapter adapter, int position) {
        this.adapter = null;
        this.item = null;
        holder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            onClickForGroupedAdapter(view);
            return;
        }
        EQGotoFrameAction req = new EQGotoFrameAction(1, 3483, false);
        // holder.items is read on click, so position must still index a current item.
        req.setParam(new EQParam(26, holder.items.get(position)));
        MiddlewareProxy.executorAction(req);
    }

	final NewStockPurchaseQuery.GroupedAdapter adapter;

	final NewStockPurchaseItem item;

	public PurchaseQueryItemClickListener(NewStockPurchaseQuery.GroupedAdapter adapter, NewStockPurchaseItem item) {
		this.holder = null;
		// position is set to 0 only to fill the final field; the grouped path never reads it.
		this.position = 0;
		this.adapter = adapter;
		this.item = item;
	}

	private void onClickForGroupedAdapter(View v) {
		// The grouped path opens frame 3490 and passes the item as EQParam type 60, while the
		// other path uses frame 3483 and type 26.
		EQGotoFrameAction request = new EQGotoFrameAction(1, 3490, false);
		request.setParam(new EQParam(60, item));
		MiddlewareProxy.executorAction(request);
	}
}
