package unnamed;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

/**
 * Runnable that shows the given message text on the history query page.
 */
public class HistoryQueryTextRunnable implements Runnable {

    final WeituoHistoryQuery query;
    final String text;

    public HistoryQueryTextRunnable(WeituoHistoryQuery query, String text) {
        this.query = query;
        this.text = text;
    }

    @Override
    public void run() {
        // Only forwards the text; any change to views happens inside showMessageOf.
        WeituoHistoryQuery.showMessageOf(query, text);
    }
}
