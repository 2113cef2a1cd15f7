package unnamed;

import com.evtanix.android.ui.Page;

/**
 * Refreshes the captured page by cycling it through background and foreground.
 */
class PageRefreshTask2 implements Runnable {
    final Page page;
    final SwitchAccountManager manager;

    PageRefreshTask2(SwitchAccountManager manager, Page page) {
        this.manager = manager;
        this.page = page;
    }

    @Override
    public void run() {
        page.onBackground();
        page.onForeground();
    }
}
