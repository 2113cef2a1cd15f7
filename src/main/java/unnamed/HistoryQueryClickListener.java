package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

/**
 * Listener that triggers a query when the query button is clicked.
 */
public class HistoryQueryClickListener implements View.OnClickListener {

    final WeituoHistoryQuery query;

    public HistoryQueryClickListener(WeituoHistoryQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; each click starts a new query.
        WeituoHistoryQuery.queryByDate(query);
    }
}
