/*
 * Runnable that builds the tab's display data from the given snapshot and the tab's current stock
 * data. It stores both and pushes the result to the data listener when one is set.
 */
package unnamed;

import com.evtanix.android.component.SelfStockTab;

public class SelfStockRefreshTask implements Runnable {
    final SelfStockTab tab;
    final SelfStockTab.DataSnapshot item;

    public SelfStockRefreshTask(SelfStockTab selfStockTab, SelfStockTab.DataSnapshot dataSnapshot) {
        this.tab = selfStockTab;
        this.item = dataSnapshot;
    }

    @Override
    public void run() {
        ValueStore data = SelfStockTab.buildData(this.tab, this.item, SelfStockTab.getStockData(this.tab));
        // Snapshot and data are stored before the listener is called, so the listener sees the tab
        // already updated.
        SelfStockTab.setSnapshot(this.tab, this.item);
        SelfStockTab.setData(this.tab, data);
        if (SelfStockTab.getDataListener(this.tab) != null) {
            SelfStockTab.getDataListener(this.tab).updateUI(data);
        }
    }
}
