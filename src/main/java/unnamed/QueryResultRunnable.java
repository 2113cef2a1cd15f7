/*
 * Applies a finished query to its view: a nonzero status sorts the data, pushes the string and
 * numeric values to the view and notifies it, while zero shows the empty view with a resource
 * string.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoQuery;

public class QueryResultRunnable implements Runnable {
    final WeituoQuery query;
    final int status;

    public QueryResultRunnable(WeituoQuery query, int status) {
        this.query = query;
        this.status = status;
    }

    @Override
    public void run() {
        if (this.status != 0) {
            // Sorting comes first so the values handed to setData are already ordered.
            WeituoQuery.sortData(this.query);
            WeituoQuery.getQueryView(this.query).setData(WeituoQuery.getStringValues(this.query), WeituoQuery.getNumericValues(this.query));
            WeituoQuery.getQueryView(this.query).notifyDataChanged();
            return;
        }
        WeituoQuery.getQueryView(this.query).showEmptyView(this.query.getResources().getString(2131166956));
    }
}
