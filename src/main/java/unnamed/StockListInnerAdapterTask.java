/*
 * Runnable that applies items collected by a RealtimeDataReceiver to the adapter of the receiver's
 * owning WeiTuoChicangStockList via setItems.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

import java.util.ArrayList;

public class StockListInnerAdapterTask implements Runnable {
    final WeiTuoChicangStockList.RealtimeDataReceiver receiver;
    final ArrayList items;

    public StockListInnerAdapterTask(WeiTuoChicangStockList.RealtimeDataReceiver receiver, ArrayList items) {
        this.receiver = receiver;
        this.items = items;
    }

    public void run() {
        // Looks up the owner's adapter at run time; when it is still null, the items are dropped.
        if (WeiTuoChicangStockList.getAdapter(this.receiver.owner) != null) {
            WeiTuoChicangStockList.getAdapter(this.receiver.owner).notifyDataSetChanged();
            WeiTuoChicangStockList.getAdapter(this.receiver.owner).setItems(this.items);
        }
    }
}
