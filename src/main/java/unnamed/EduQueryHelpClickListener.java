/*
 * On click, reads a URL from a string resource of the NewStockEduQuery page and opens it through
 * an EQGotoActivityAction run by MiddlewareProxy.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoActivityAction;
import android.view.View;

import com.evtanix.android.weituo.xgsgthree.NewStockEduQuery;
import com.evtanix.middleware.MiddlewareProxy;

public class EduQueryHelpClickListener implements View.OnClickListener {
    final NewStockEduQuery query;

    public EduQueryHelpClickListener(NewStockEduQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View view) {
        // Unlike the help listener on NewStockTipsPurchaseQuery, this URL is passed on without
        // going through HexinUtils.formatNewsUrl.
        String url = query.getResources().getString(2131169484);
        MiddlewareProxy.executorAction(new EQGotoActivityAction(1, 1, false, url));
    }
}
