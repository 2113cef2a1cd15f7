/*
 * Sets the RoundGuideView's guide-finished flag and invalidates the view so the next draw sees it.
 */
package unnamed;

import com.evtanix.android.view.RoundGuideView;

public class GuideFinishRunnable implements Runnable {
    final RoundGuideView view;

    public GuideFinishRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        RoundGuideView.setGuideFinished(this.view, true);
        this.view.invalidate();
    }
}
