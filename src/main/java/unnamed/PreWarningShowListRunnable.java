/*
 * Runnable that shows the header layout and hides the pull-to-refresh list of the stored view. It
 * changes visibility only and leaves the adapter's data untouched.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CheckPreWarningListView;

public class PreWarningShowListRunnable implements Runnable {

    final CheckPreWarningListView view;

    public PreWarningShowListRunnable(CheckPreWarningListView checkPreWarningListView) {
        view = checkPreWarningListView;
    }

    @Override
    public void run() {
        CheckPreWarningListView.getHeaderLayout(view).setVisibility(View.VISIBLE);
        CheckPreWarningListView.getPullListView(view).setVisibility(View.GONE);
    }
}
