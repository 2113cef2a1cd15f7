/*
 * Runnable that stops any animation on the withdrawals view's refresh icon, and skips the call
 * when the view has no refresh icon.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class ClearAnimationTask implements Runnable {

    final WeituoUsWithdrawalsView view;

    public ClearAnimationTask(WeituoUsWithdrawalsView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (WeituoUsWithdrawalsView.getRefreshIcon(this.view) != null) {
            WeituoUsWithdrawalsView.getRefreshIcon(this.view).clearAnimation();
        }
    }
}
