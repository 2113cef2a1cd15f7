/*
 * Runnable that hands a new apply info list to the query and then updates its views with false.
 * The order matters so that the update runs after the list is set.
 */
package unnamed;

import com.evtanix.android.weituo.apply.WeituoStockApplyQuery;

import java.util.ArrayList;

public class QuerySaveTask implements Runnable {
    private final WeituoStockApplyQuery query;
    private final ArrayList list;

    public QuerySaveTask(WeituoStockApplyQuery weituoStockApplyQuery, ArrayList arrayList) {
        this.query = weituoStockApplyQuery;
        this.list = arrayList;
    }

    @Override
    public void run() {
        WeituoStockApplyQuery.accessSetApplyInfoList(query, list);
        WeituoStockApplyQuery.accessUpdateViews(query, false);
    }
}
