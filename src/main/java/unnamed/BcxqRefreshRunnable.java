package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanBcxq;

/**
 * Runnable that tells the WeituoMicroloanBcxq page's adapter that its data set changed, so the
 * list redraws from current data.
 */
public class BcxqRefreshRunnable implements Runnable {
    final WeituoMicroloanBcxq bcxq;

    public BcxqRefreshRunnable(WeituoMicroloanBcxq weituomicroloanbcxq) {
        bcxq = weituomicroloanbcxq;
    }

    @Override
    public void run() {
        // Skipped while the page has no adapter, so running it early does nothing.
        if (WeituoMicroloanBcxq.getAdapter(bcxq) != null) {
            WeituoMicroloanBcxq.getAdapter(bcxq).notifyDataSetChanged();
        }
    }
}
