/*
 * On click, opens frame 3493 and passes the adapter's item at the bound position as an EQParam of
 * type 31.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockHistoryPurchaseThree;
import com.evtanix.middleware.MiddlewareProxy;

public class HistoryPurchaseItemClickListener implements View.OnClickListener {
    final NewStockHistoryPurchaseThree.HistoryListAdapter holder;
    final int position;

    public HistoryPurchaseItemClickListener(NewStockHistoryPurchaseThree.HistoryListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        EQGotoFrameAction req = new EQGotoFrameAction(1, 3493);
        // The item is looked up in holder.items at click time, not when the listener is built, so
        // position must still be a valid index then or the lookup fails.
        req.setParam(new EQParam(31, holder.items.get(position)));
        MiddlewareProxy.executorAction(req);
    }
}
