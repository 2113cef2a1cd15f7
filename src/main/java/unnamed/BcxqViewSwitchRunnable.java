/*
 * Runnable that switches the WeituoMicroloanBcxq page from its main view to its detail view;
 * BcxqViewSwitchReverseRunnable switches back.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanBcxq;

public class BcxqViewSwitchRunnable implements Runnable {
    final WeituoMicroloanBcxq bcxq;

    public BcxqViewSwitchRunnable(WeituoMicroloanBcxq weituomicroloanbcxq) {
        bcxq = weituomicroloanbcxq;
    }

    @Override
    public void run() {
        // Hides the main view, shows the detail view.
        WeituoMicroloanBcxq.getMainView(bcxq).setVisibility(View.GONE);
        // Both views are set on every run, so running it twice leaves the same state.
        WeituoMicroloanBcxq.getDetailView(bcxq).setVisibility(View.VISIBLE);
    }
}
