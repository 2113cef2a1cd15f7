/*
 * Hands a result table to the history query page: the adapter receives the text rows and index
 * arrays first, and only then is the display refreshed, so the refresh sees the new data.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

/**
 * Runnable that passes query results to the adapter and refreshes the display.
 */
public class HistoryQueryUpdateRunnable implements Runnable {

    final WeituoHistoryQuery query;
    final String[][] texts;
    final int[][] indexes;

    public HistoryQueryUpdateRunnable(WeituoHistoryQuery query, String[][] texts, int[][] indexes) {
        this.query = query;
        this.texts = texts;
        this.indexes = indexes;
    }

    @Override
    public void run() {
        WeituoHistoryQuery.getAdapter(query).setData(texts, indexes);
        WeituoHistoryQuery.refreshResults(query);
    }
}
