/*
 * Click handler for a DYHBuyCapitalCollection dialog that only dismisses the dialog it was built
 * with, sending no request and changing no other state.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.dyh.DYHBuyCapitalCollection;

public class BuyCapitalCollectionCancelListener implements View.OnClickListener {
    final DYHBuyCapitalCollection collection;
    final Dialog dialog;

    public BuyCapitalCollectionCancelListener(DYHBuyCapitalCollection collection, Dialog dialog) {
        this.collection = collection;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
