/*
 * Runnable that brings back the WeituoMicroloanBcxq page's main view and hides its detail view,
 * the inverse of BcxqViewSwitchRunnable.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanBcxq;

public class BcxqViewSwitchReverseRunnable implements Runnable {
    final WeituoMicroloanBcxq bcxq;

    public BcxqViewSwitchReverseRunnable(WeituoMicroloanBcxq weituomicroloanbcxq) {
        bcxq = weituomicroloanbcxq;
    }

    @Override
    public void run() {
        WeituoMicroloanBcxq.getMainView(bcxq).setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the detail view also stops taking layout space.
        WeituoMicroloanBcxq.getDetailView(bcxq).setVisibility(View.GONE);
    }
}
