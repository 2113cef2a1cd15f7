/*
 * Runnable that gives a captured list to the owner's adapter and tells the adapter to redraw.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

import java.util.ArrayList;

public class ListRefreshTask implements Runnable {
    final WeiTuoChicangStockListNew owner;
    final ArrayList items;

    public ListRefreshTask(WeiTuoChicangStockListNew owner, ArrayList list) {
        this.owner = owner;
        this.items = list;
    }
    @Override
    public void run() {
        // With no adapter the list is dropped and nothing changes; the adapter is fetched again
        // for each call.
        if (WeiTuoChicangStockListNew.getAdapter(owner) != null) {
            WeiTuoChicangStockListNew.getAdapter(owner).setItems(items);
            WeiTuoChicangStockListNew.getAdapter(owner).notifyDataSetChanged();
        }
    }
}
