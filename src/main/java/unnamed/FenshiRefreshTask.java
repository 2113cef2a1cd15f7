/*
 * Runnable that, when run, tells the list content to refresh all of its data.
 */
package unnamed;

import com.evtanix.android.view.FenshiListBaseContent;

public class FenshiRefreshTask implements Runnable {
    final FenshiListBaseContent content;

    public FenshiRefreshTask(FenshiListBaseContent content) {
        this.content = content;
    }

    @Override
    public void run() {
        content.notifyAllDataChanged();
    }
}
