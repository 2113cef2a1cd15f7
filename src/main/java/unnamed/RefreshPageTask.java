/*
 * Runnable that clears the page's values through the static clearValues call each time it runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class RefreshPageTask implements Runnable {
    final WeituoFirstPage page;

    public RefreshPageTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.clearValues(this.page);
    }
}
