/*
 * Runnable that calls FirstPageQS.refreshOpStruct for the given page when it runs.
 */
package unnamed;

import com.evtanix.android.component.firstpage.staticpage.FirstPageQS;

public class RefreshTask implements Runnable {
    final FirstPageQS page;

    public RefreshTask(FirstPageQS page) {
        this.page = page;
    }

    @Override
    public void run() {
        FirstPageQS.refreshOpStruct(page);
    }
}
