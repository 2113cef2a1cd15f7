/*
 * Advances a RoundGuideView's progress by one step per run and redraws; once progress already
 * equals the maximum, the run only sets the progress-finished flag.
 */
package unnamed;

import com.evtanix.android.view.RoundGuideView;

public class GuideProgressRunnable implements Runnable {
    final RoundGuideView view;

    public GuideProgressRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (RoundGuideView.getProgress(this.view) == RoundGuideView.getMaxProgress(this.view)) {
            RoundGuideView.setProgressFinished(this.view, true);
            return;
        }
        RoundGuideView.increaseProgressStep(this.view);
        RoundGuideView.setProgress(this.view, RoundGuideView.getNextProgress(this.view));
        // The clamp keeps an overshoot at the maximum; e.g. max 100 and next progress 104 store
        // 100, so the following run finishes.
        if (RoundGuideView.getProgress(this.view) > RoundGuideView.getMaxProgress(this.view)) {
            RoundGuideView.setProgress(this.view, RoundGuideView.getMaxProgress(this.view));
        }
        this.view.invalidate();
    }
}
