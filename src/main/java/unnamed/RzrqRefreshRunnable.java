/*
 * Runnable whose run asks the screen's debt query page to send a refresh request. It can be posted
 * to run the refresh later.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

//融资融券页面刷新的的runnable
public class RzrqRefreshRunnable implements Runnable {
    final RzrqTransaction transaction;

    public RzrqRefreshRunnable(RzrqTransaction rzrqTranscation) {
        transaction = rzrqTranscation;
    }

    @Override
    public void run() {
        RzrqTransaction.getDebtQueryPage(transaction).sendRefreshRequest();
    }
}
