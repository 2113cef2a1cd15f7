/*
 * When run, hands the Hashtable given at construction to the page's static setTextViewDataOf. The
 * table is held by reference, so changes made to it before run are seen.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoQueryFianancePage;

import java.util.Hashtable;

public class ShowFinanceTableRunnable implements Runnable {
    final WeituoQueryFianancePage page;
    final Hashtable data;

    public ShowFinanceTableRunnable(WeituoQueryFianancePage page, Hashtable data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        WeituoQueryFianancePage.setTextViewDataOf(this.page, this.data);
    }
}
