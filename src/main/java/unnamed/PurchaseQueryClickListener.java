package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        // Opens 3484 with first argument 1, where the open and return listeners use 0.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3484));
    }
}
