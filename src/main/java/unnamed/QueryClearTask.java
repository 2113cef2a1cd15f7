/*
 * Runnable that empties the query's apply info list and then updates its views with false, the
 * same flag that QuerySaveTask passes.
 */
package unnamed;

import com.evtanix.android.weituo.apply.WeituoStockApplyQuery;

public class QueryClearTask implements Runnable {
    private final WeituoStockApplyQuery query;

    public QueryClearTask(WeituoStockApplyQuery weituoStockApplyQuery) {
        this.query = weituoStockApplyQuery;
    }

    @Override
    public void run() {
        WeituoStockApplyQuery.accessApplyInfoList(query).clear();
        WeituoStockApplyQuery.accessUpdateViews(query, false);
    }
}
