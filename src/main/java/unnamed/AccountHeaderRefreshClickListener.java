/*
 * Forwards a click on the account header's refresh control to the header's clickListener, which is
 * read at click time, so a listener set after construction is still used.
 */
package unnamed;

import android.view.View;

class AccountHeaderRefreshClickListener implements View.OnClickListener {
    final AccountHeaderView headerView;

    AccountHeaderRefreshClickListener(AccountHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View view) {
        // A null listener makes the click a no-op.
        if (headerView.clickListener != null) {
            headerView.clickListener.onRefreshClick(view);
        }

    }
}
