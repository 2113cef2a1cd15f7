/*
 * Click handler that asks the WeituoUsTodayQueryView captured at construction to refresh,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsTodayQueryView;

public class TodayQueryRefreshListener implements View.OnClickListener {

    final WeituoUsTodayQueryView view;

    public TodayQueryRefreshListener(WeituoUsTodayQueryView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        this.view.requestRefresh();
    }
}
