/*
 * Runnable that, when run, places the page's floating image through runPlaceFloatingImage and does
 * nothing else.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;

public class ReloadPageTask implements Runnable {
    final WeituoFirstPage page;

    public ReloadPageTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoFirstPage.runPlaceFloatingImage(this.page);
    }
}
