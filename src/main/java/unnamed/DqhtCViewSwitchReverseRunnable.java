/*
 * Runnable that returns the WeituoMicroloanDqhtC page from its empty-tip state to its list state,
 * the inverse of DqhtCViewSwitchRunnable.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCViewSwitchReverseRunnable implements Runnable {
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCViewSwitchReverseRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc) {
        dqhtC = weituomicroloandqhtc;
    }

    @Override
    public void run() {
        // Shows the list and hides the empty tip.
        WeituoMicroloanDqhtC.getListView(dqhtC).setVisibility(View.VISIBLE);
        // GONE frees the tip's layout space for the list.
        WeituoMicroloanDqhtC.getEmptyTipView(dqhtC).setVisibility(View.GONE);
    }
}
