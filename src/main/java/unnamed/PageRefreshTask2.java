package unnamed;

import com.evtanix.android.ui.Page;

/**
 * Refreshes the captured page: data first, then its view.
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
        page.refreshData();
        page.refreshView();
    }
}
