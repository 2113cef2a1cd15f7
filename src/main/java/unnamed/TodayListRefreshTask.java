/*
 * Runnable that switches the today list between the list view and a status view. A positive state
 * with an adapter shows the list and hands it the rows, while a zero or negative state shows the
 * status view and ignores the rows. It changes views, so it must run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.xgsgnew.XinguShengouToday;

import java.util.ArrayList;

public class TodayListRefreshTask implements Runnable {
    final XinguShengouToday today;
    final int state;
    final ArrayList list;

    public TodayListRefreshTask(XinguShengouToday today, int i, ArrayList list) {
        this.today = today;
        state = i;
        this.list = list;
    }

    @Override
    public void run() {
        if (state > 0) {
            // With a null adapter nothing changes, not even the visibility of either view.
            if (today.adapter != null) {
                XinguShengouToday.getStatusView(today).setVisibility(View.GONE);
                XinguShengouToday.getListView(today).setVisibility(View.VISIBLE);
                today.adapter.notifyDataSetChanged();
                today.adapter.setRows(list);
            }
        } else {
            XinguShengouToday.getStatusView(today).setVisibility(View.VISIBLE);
            XinguShengouToday.getListView(today).setVisibility(View.GONE);
        }
    }
}
