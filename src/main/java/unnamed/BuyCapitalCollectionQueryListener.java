/*
 * Click handler that sends a 2905/20010 middleware request for the collection's instance id.
 * Unlike the confirm listener, it holds no dialog and closes nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.dyh.DYHBuyCapitalCollection;
import com.evtanix.middleware.MiddlewareProxy;

public class BuyCapitalCollectionQueryListener implements View.OnClickListener {
    final DYHBuyCapitalCollection collection;

    public BuyCapitalCollectionQueryListener(DYHBuyCapitalCollection collection) {
        this.collection = collection;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.request(2905, 20010,
                this.collection.getInstanceid(), "");
    }
}
