/*
 * Account change callback set by AccountHeaderView.registerRefresh. On each update it posts an
 * AccountRefreshRunnable to the header's titleView, so the refresh runs on that view's UI thread
 * queue.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

class AccountRefreshListener implements AccountManager.AccountChangeCallback {

    final AccountHeaderView headerView;
    final Context context;

    AccountRefreshListener(AccountHeaderView headerView, Context context) {
        this.headerView = headerView;
        this.context = context;
    }

    @Override
    public void onUserInfoUpdated() {
        // With no titleView, the update is dropped and no refresh is posted.
        if (this.headerView.titleView != null) {
            TextView textView = this.headerView.titleView;
            AccountRefreshRunnable runnable = new AccountRefreshRunnable(this);
            textView.post(runnable);
        }

    }
}
