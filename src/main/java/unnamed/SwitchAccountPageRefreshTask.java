package unnamed;

import com.evtanix.android.ui.Page;

/**
 * Refreshes the captured page by cycling it through background and foreground.
 */
class SwitchAccountPageRefreshTask implements Runnable {
    final Page page;
    final SwitchAccountManager manager;

    SwitchAccountPageRefreshTask(SwitchAccountManager manager, Page page) {
        this.manager = manager;
        this.page = page;
    }

    @Override
    public void run() {
        page.onBackground();
        page.onForeground();
    }
}
