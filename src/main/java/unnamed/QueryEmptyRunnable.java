/*
 * When run, shows the given message in the query view's empty state, reaching the view through the
 * query's static accessor.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoQuery;

public class QueryEmptyRunnable implements Runnable {
    final WeituoQuery query;
    final String message;

    public QueryEmptyRunnable(WeituoQuery query, String message) {
        this.query = query;
        this.message = message;
    }

    @Override
    public void run() {
        WeituoQuery.getQueryView(this.query).showEmptyView(this.message);
    }
}
