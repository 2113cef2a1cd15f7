/*
 * Runnable that sets a new alarm list on the view's adapter, shows the pull list and hides the
 * header layout.
 */
package unnamed;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.CheckPreWarningListView;

import java.util.ArrayList;

public class PreWarningListUpdateRunnable implements Runnable {

    final CheckPreWarningListView view;
    final ArrayList list;

    public PreWarningListUpdateRunnable(CheckPreWarningListView checkPreWarningListView, ArrayList arraylist) {
        view = checkPreWarningListView;
        list = arraylist;
    }

    @Override
    public void run() {
        CheckPreWarningListView.getListAdapter(view).setData(list);
        // A list of 10 or more enables pulling in both directions; a shorter list leaves the
        // existing mode unchanged.
        if (list.size() >= 10) {
            CheckPreWarningListView.getPullListView(view).setMode(PullToRefreshBase.Mode.BOTH);
        }
        CheckPreWarningListView.getPullListView(view).setVisibility(View.VISIBLE);
        CheckPreWarningListView.getHeaderLayout(view).setVisibility(View.GONE);
    }
}
