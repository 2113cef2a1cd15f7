/*
 * Runnable that reads the owner's query text when it runs and passes it to sendQuery, so the query
 * uses the text current at that moment.
 */
package unnamed;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashProductRefreshTask implements Runnable {
    final JhlcCashProductModification owner;

    public CashProductRefreshTask(JhlcCashProductModification owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String queryText = JhlcCashProductModification.getQueryText(this.owner);
        this.owner.sendQuery(queryText);
    }
}
