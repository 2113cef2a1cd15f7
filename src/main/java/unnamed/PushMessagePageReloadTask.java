/*
 * Runnable whose run makes the same single refreshData call on the page as
 * PushMessagePageRefreshTask.
 */
package unnamed;

import com.evtanix.android.component.push.PushMessagePage;

public class PushMessagePageReloadTask implements Runnable {

    final PushMessagePage page;

    public PushMessagePageReloadTask(PushMessagePage page) {
        
        this.page = page;
    }

    @Override
    public void run() {
        
        PushMessagePage.refreshData(page);
    }
}
