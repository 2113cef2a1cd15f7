/*
 * Runnable that stores a ready-made ValueStore on the tab and, when a data listener is set, passes
 * it to updateUI; it builds nothing itself.
 */
package unnamed;

import com.evtanix.android.component.SelfStockTab;

public class SelfStockUpdateTask implements Runnable {
    final SelfStockTab tab;
    final ValueStore data;

    public SelfStockUpdateTask(SelfStockTab selfStockTab, ValueStore valueStore) {
        this.tab = selfStockTab;
        this.data = valueStore;
    }

    @Override
    public void run() {
        SelfStockTab.setData(this.tab, this.data);
        if (SelfStockTab.getDataListener(this.tab) != null) {
            SelfStockTab.getDataListener(this.tab).updateUI(this.data);
        }
    }
}
