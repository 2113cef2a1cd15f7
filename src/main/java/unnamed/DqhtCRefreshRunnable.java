/*
 * Runnable that tells the WeituoMicroloanDqhtC page's row adapter that its data set changed, so
 * the list redraws.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCRefreshRunnable implements Runnable {
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCRefreshRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc) {
        dqhtC = weituomicroloandqhtc;
    }

    @Override
    public void run() {
        // Skipped while the page has no row adapter, so running it early does nothing.
        if (WeituoMicroloanDqhtC.getRowAdapter(dqhtC) != null) {
            WeituoMicroloanDqhtC.getRowAdapter(dqhtC).notifyDataSetChanged();
        }
    }
}
