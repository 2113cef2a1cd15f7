/*
 * Runnable that sets a refreshed alarm list on the adapter, hides the header layout and shows the
 * pull list.
 */
package unnamed;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.evtanix.android.component.CheckPreWarningListView;

import java.util.ArrayList;

public class PreWarningListRefreshRunnable implements Runnable {

    final CheckPreWarningListView.RefreshListRequest owner;
    final ArrayList list;

    public PreWarningListRefreshRunnable(CheckPreWarningListView.RefreshListRequest refreshlistrequest, ArrayList arraylist) {
        owner = refreshlistrequest;
        list = arraylist;
    }

    @Override
    public void run() {
        CheckPreWarningListView.getListAdapter(owner.view).setData(list);
        // Ten or more items switch the pull list to Mode.BOTH, which also allows pulling from the
        // end; with fewer items, for example 9, the current mode is kept.
        if (list.size() >= 10) {
            CheckPreWarningListView.getPullListView(owner.view).setMode(PullToRefreshBase.Mode.BOTH);
        }
        CheckPreWarningListView.getHeaderLayout(owner.view).setVisibility(View.GONE);
        CheckPreWarningListView.getPullListView(owner.view).setVisibility(View.VISIBLE);
    }
}
