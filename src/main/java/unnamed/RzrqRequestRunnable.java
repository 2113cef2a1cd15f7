/*
 * Runnable whose run re-requests the screen's record list by calling _request on it, so that
 * reload can be scheduled.
 */
package unnamed;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqRequestRunnable implements Runnable {
    final RzrqTransaction transaction;

    public RzrqRequestRunnable(RzrqTransaction rzrqTransaction) {
        transaction = rzrqTransaction;
    }

    @Override
    public void run() {
        RzrqTransaction.getWeituoRecord(transaction)._request();
    }
}
