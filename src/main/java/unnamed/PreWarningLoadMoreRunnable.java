/*
 * Runnable that appends another page of alarms to the adapter and sets the pull mode from the size
 * of that page.
 */
package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.CheckPreWarningListView;

import java.util.ArrayList;

public class PreWarningLoadMoreRunnable implements Runnable {

    final CheckPreWarningListView.LoadMoreRequest owner;
    final ArrayList list;

    public PreWarningLoadMoreRunnable(CheckPreWarningListView.LoadMoreRequest loadmorerequest, ArrayList arraylist) {
        owner = loadmorerequest;
        list = arraylist;
    }

    @Override
    public void run() {
        // A null or empty page appends nothing and leaves only PULL_FROM_START, so pulling from
        // the end is switched off.
        if (list != null && list.size() != 0) {
            CheckPreWarningListView.getListAdapter(owner.view).appendData(list);
            // A page of 10 or more keeps both directions; for example, 7 items switch to
            // PULL_FROM_START.
            if (list.size() >= 10) {
                CheckPreWarningListView.getPullListView(owner.view).setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                CheckPreWarningListView.getPullListView(owner.view).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else {
            CheckPreWarningListView.getPullListView(owner.view).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }
}
