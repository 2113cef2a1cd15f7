package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockTipsPurchaseQuery;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

public class PurchaseQueryHelpClickListener implements View.OnClickListener {
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryHelpClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        String url = query.getResources().getString(2131169484);
        // Same help resource as the quota page, but the URL first goes through
        // HexinUtils.formatNewsUrl with an empty second argument ('^' becomes '&', %s is dropped).
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, HexinUtils.formatNewsUrl(url, "")));
    }
}
