/*
 * Runnable that tells the page's adapter its data changed, so the list redraws when run.
 */
package unnamed;

import com.evtanix.android.component.firstpage.staticpage.FirstPageQS;

public class NotifyAdapterTask implements Runnable {
    final FirstPageQS page;

    public NotifyAdapterTask(FirstPageQS page) {
        this.page = page;
    }

    @Override
    public void run() {
        FirstPageQS.getAdapter(page).notifyDataSetChanged();
    }
}
