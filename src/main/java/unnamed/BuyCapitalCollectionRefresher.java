package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.dyh.DYHBuyCapitalCollection;

/**
 * Makes the list visible before notifying the adapter, so the new rows draw in
 * a shown list.
 */
public class BuyCapitalCollectionRefresher implements Runnable {
    final DYHBuyCapitalCollection collection;

    public BuyCapitalCollectionRefresher(DYHBuyCapitalCollection collection) {
        this.collection = collection;
    }

    @Override
    public void run() {
        DYHBuyCapitalCollection.getListView(this.collection).setVisibility(View.VISIBLE);
        DYHBuyCapitalCollection.getAdapter(this.collection).notifyDataSetChanged();
    }
}
