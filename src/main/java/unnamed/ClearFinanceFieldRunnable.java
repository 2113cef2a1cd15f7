/*
 * Writes the placeholder text "--" into the view returned by getTodayProfitView, through the
 * page's static setValueTextOf, each time the runnable runs.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoQueryFianancePage;

public class ClearFinanceFieldRunnable implements Runnable {
    final WeituoQueryFianancePage page;

    public ClearFinanceFieldRunnable(WeituoQueryFianancePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        WeituoQueryFianancePage.setValueTextOf(this.page, WeituoQueryFianancePage.getTodayProfitView(this.page), "--");
    }
}
