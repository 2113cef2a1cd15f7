/*
 * Wraps page.refresh() in a Runnable, so the refresh can be scheduled wherever a Runnable is
 * accepted.
 */
package unnamed;

import com.evtanix.android.component.hangqing.ExpandablePage;

/**
 * Runnable that triggers a page refresh.
 */
public class ExpandableRefreshRunnable implements Runnable {
    final ExpandablePage page;

    public ExpandableRefreshRunnable(ExpandablePage page) {
        this.page = page;
    }

    public void run() {
        page.refresh();
    }
}
