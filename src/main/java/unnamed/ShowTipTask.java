/*
 * Runnable that asks the new-stock notify manager singleton to check and schedule its notice,
 * using the page's context.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ShowTipTask implements Runnable {
    final WeituoFirstPage page;

    public ShowTipTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        NewStockNotifyManager.getInstance().checkAndSchedule(this.page.getContext());
    }
}
