/*
 * Click listener that opens frame 2621 through MiddlewareProxy with no parameter, the same action
 * the return listener issues, whichever view was tapped.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryOpenClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryOpenClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 2621));
    }
}
