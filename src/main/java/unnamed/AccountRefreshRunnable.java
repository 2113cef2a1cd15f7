/*
 * Runs on the UI thread, posted by AccountRefreshListener, and redoes the header's account data.
 */
package unnamed;

class AccountRefreshRunnable implements Runnable {
    final AccountRefreshListener listener ;

    AccountRefreshRunnable(AccountRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Clearing label makes refreshData pick it from the account again. The result, null when
        // there is no account, is then written into titleView.
        this.listener.headerView.label = null;
        AccountHeaderView.refreshDataFor(this.listener.headerView, this.listener.context);
        this.listener.headerView.titleView.setText(this.listener.headerView.label);
    }
}
