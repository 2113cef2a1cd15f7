package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class PurchaseQueryItemClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery.ItemAdapter holder;
    final int position;

    public PurchaseQueryItemClickListener(NewStockTipsPurchaseQuery.ItemAdapter adapter, int position) {
        holder = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // position is captured when the listener is created and the item is looked up on click.
        // Rebind it when items change order.
        EQGotoFrameAction req = new EQGotoFrameAction(1, 3483, false);
        req.setParam(new EQParam(26, holder.items.get(position)));
        MiddlewareProxy.executorAction(req);
    }
}
