/*
 * Shows table rows on the first page from a posted runnable. It first stops any animation on the
 * refresh view, then passes the stored rows to showTableData.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageShowDataRunnable implements Runnable {
    final HkUsTradeFirstPage.DataListener listener;
    final String[][] data;

    public FirstPageShowDataRunnable(HkUsTradeFirstPage.DataListener dataListener, String[][] data) {
        this.listener = dataListener;
        this.data = data;
    }

    @Override
    public void run() {
        // The refresh view may be null, for example before the page has been laid out, so its
        // animation is cleared only when it exists.
        if (HkUsTradeFirstPage.getRefreshView(this.listener.getPage()) != null) {
            HkUsTradeFirstPage.getRefreshView(this.listener.getPage()).clearAnimation();
        }
        HkUsTradeFirstPage.showTableData(this.listener.getPage(), this.data);
    }
}
