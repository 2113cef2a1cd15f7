/*
 * Runnable that shows the header layout and hides the pull-to-refresh list of the view behind a
 * refresh request. It changes visibility only and leaves the adapter's data as it is.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningEmptyViewRunnable implements Runnable {

    final CheckPreWarningListView.RefreshListRequest owner;

    public PreWarningEmptyViewRunnable(CheckPreWarningListView.RefreshListRequest refreshlistrequest) {
        owner = refreshlistrequest;
    }

    @Override
    public void run() {
        CheckPreWarningListView.getHeaderLayout(owner.view).setVisibility(View.VISIBLE);
        CheckPreWarningListView.getPullListView(owner.view).setVisibility(View.GONE);
    }
}
