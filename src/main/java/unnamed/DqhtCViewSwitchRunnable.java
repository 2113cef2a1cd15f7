/*
 * Runnable that switches the WeituoMicroloanDqhtC page to its empty-tip state;
 * DqhtCViewSwitchReverseRunnable switches back.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanDqhtC;

public class DqhtCViewSwitchRunnable implements Runnable {
    final WeituoMicroloanDqhtC dqhtC;

    public DqhtCViewSwitchRunnable(WeituoMicroloanDqhtC weituomicroloandqhtc) {
        dqhtC = weituomicroloandqhtc;
    }

    @Override
    public void run() {
        // Hides the list and shows the empty tip.
        WeituoMicroloanDqhtC.getListView(dqhtC).setVisibility(View.GONE);
        // Both views are set each run, so repeated runs leave the same state.
        WeituoMicroloanDqhtC.getEmptyTipView(dqhtC).setVisibility(View.VISIBLE);
    }
}
