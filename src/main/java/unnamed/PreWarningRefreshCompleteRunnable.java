/*
 * Runnable that calls onRefreshComplete on the view's pull-to-refresh list, so the library leaves
 * its refreshing state.
 */
package unnamed;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningRefreshCompleteRunnable implements Runnable {

    final CheckPreWarningListView view;

    public PreWarningRefreshCompleteRunnable(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void run() {
        CheckPreWarningListView.getPullListView(view).onRefreshComplete();
    }
}
