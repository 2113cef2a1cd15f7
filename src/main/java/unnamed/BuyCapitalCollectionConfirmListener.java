/*
 * Click handler for the DYHBuyCapitalCollection confirm button: it sends a middleware request
 * keyed to the collection's instance id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dyh.DYHBuyCapitalCollection;
import com.evtanix.middleware.MiddlewareProxy;

public class BuyCapitalCollectionConfirmListener implements View.OnClickListener {
    final DYHBuyCapitalCollection collection;
    final Dialog dialog;

    public BuyCapitalCollectionConfirmListener(DYHBuyCapitalCollection collection, Dialog dialog) {
        this.collection = collection;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uses 2905/20012 with an empty final argument; the query listener shares 2905 but sends
        // 20010.
        MiddlewareProxy.request(2905, 20012,
                this.collection.getInstanceid(), "");
        this.dialog.dismiss();
    }
}
