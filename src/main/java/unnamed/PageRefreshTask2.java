package unnamed;

/**
 * Refreshes the captured page: data first, then its view.
 */
class PageRefreshTask2 implements Runnable {
    final CurrentPage page;
    final SwitchAccountManager manager;

    PageRefreshTask2(SwitchAccountManager manager, CurrentPage page) {
        this.manager = manager;
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshData();
        page.refreshView();
    }
}
