/*
 * Runnable that calls PushMessagePage.refreshData for the page it holds, so the refresh can be
 * posted and run later.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageRefreshTask implements Runnable {

    final PushMessagePage page;

    public PushMessagePageRefreshTask(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        PushMessagePage.refreshData(page);
    }
}
