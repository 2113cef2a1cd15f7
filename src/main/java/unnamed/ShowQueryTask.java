/*
 * Runnable that updates the views of the query held by a StuffReceiver, passing true where the
 * clear and save tasks pass false.
 */
package unnamed;

import com.evtanix.android.weituo.apply.WeituoStockApplyQuery;

public class ShowQueryTask implements Runnable {
    private final WeituoStockApplyQuery.StuffReceiver holder;

    public ShowQueryTask(WeituoStockApplyQuery.StuffReceiver stuffReceiver) {
        this.holder = stuffReceiver;
    }

    @Override
    public void run() {
        WeituoStockApplyQuery.accessUpdateViews(holder.query, true);
    }
}
