package unnamed;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final AccountHeaderView headerView;

    RefreshClickListener2(AccountHeaderView headerView) {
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
