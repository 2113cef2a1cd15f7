/*
 * When run, writes the given value into the view returned by getTodayProfitView, the same view
 * ClearFinanceFieldRunnable fills with "--".
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoQueryFianancePage;

public class SetFinanceFieldRunnable implements Runnable {
    final WeituoQueryFianancePage page;
    final String value;

    public SetFinanceFieldRunnable(WeituoQueryFianancePage page, String value) {
        this.page = page;
        this.value = value;
    }

    @Override
    public void run() {
        WeituoQueryFianancePage.setValueTextOf(this.page, WeituoQueryFianancePage.getTodayProfitView(this.page), this.value);
    }
}
