/*
 * Click listener that, for any tapped view, runs an EQGotoFrameAction to frame 2621 with first
 * argument 0; this is exactly the open listener's action.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryReturnClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryReturnClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
