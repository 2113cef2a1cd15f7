/*
 * Grows a RoundGuideView's drawn length by one step per run, starting the next phase when one is
 * pending, clamping at the maximum length, and calling onLengthFinished instead once the length is
 * finished.
 */
package unnamed;

import com.evtanix.android.view.RoundGuideView;

public class GuideStepRunnable implements Runnable {
    final RoundGuideView view;

    public GuideStepRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (RoundGuideView.isLengthFinished(this.view)) {
            RoundGuideView.onLengthFinished(this.view);
            return;
        }
        RoundGuideView.increaseLengthStep(this.view);
        if (RoundGuideView.hasNextPhase(this.view)) {
            RoundGuideView.startNextPhase(this.view);
        }
        RoundGuideView.setLength(this.view, RoundGuideView.getLength(this.view) + RoundGuideView.getLengthStep(this.view));
        // E.g. max 200, length 190 and step 15 give 205, which is stored as 200.
        if (RoundGuideView.getLength(this.view) > RoundGuideView.getMaxLength(this.view)) {
            RoundGuideView.setLength(this.view, RoundGuideView.getMaxLength(this.view));
        }
        this.view.invalidate();
    }
}
