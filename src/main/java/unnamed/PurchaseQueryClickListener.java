/*
 * Click listener for two query pages: built with NewStockTipsPurchaseQuery it opens frame 3484,
 * and built with NewStockPurchaseQuery it opens frame 3488. Each constructor sets one field and
 * nulls the other, and onClick tests newStockPurchaseQuery first.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.android.weituo.yjdx.NewStockPurchaseQuery;

public class PurchaseQueryClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryClickListener(NewStockTipsPurchaseQuery query) {
        this.newStockPurchaseQuery = null;
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        if (newStockPurchaseQuery != null) {
            onClickForNewStockPurchaseQuery(view);
            return;
        }
        // Both frame actions pass 1 as the first argument and carry no parameter.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3484));
    }

	final NewStockPurchaseQuery newStockPurchaseQuery;

	public PurchaseQueryClickListener(NewStockPurchaseQuery newStockPurchaseQuery) {
		this.query = null;
		this.newStockPurchaseQuery = newStockPurchaseQuery;
	}

	private void onClickForNewStockPurchaseQuery(View v) {
		MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3488));
	}
}
