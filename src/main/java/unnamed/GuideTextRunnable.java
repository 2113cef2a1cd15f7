/*
 * Places a RoundGuideView's guide text beside the last point of its path and marks the text ready;
 * the view is redrawn on every run, whether or not text was placed.
 */
package unnamed;

import android.graphics.Point;
import android.text.TextUtils;

import com.evtanix.android.view.RoundGuideView;

public class GuideTextRunnable implements Runnable {
    final RoundGuideView view;

    public GuideTextRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!(RoundGuideView.getPoints(this.view) == null || RoundGuideView.getPoints(this.view).size() <= 0)) {
            Point pStop = (Point) RoundGuideView.getPoints(this.view).get(RoundGuideView.getPoints(this.view).size() - 1);
            if (!TextUtils.isEmpty(RoundGuideView.getGuideText(this.view))) {
                int strLen = (int) RoundGuideView.getTextPaint(this.view).measureText(RoundGuideView.getGuideText(this.view));
                int textSize = (int) RoundGuideView.getTextPaint(this.view).getTextSize();
                // Align 1 ends the text at the last point, because x moves left by the measured
                // width; align 2 starts it there; any other align keeps the earlier text point but
                // still marks the text ready.
                if (RoundGuideView.getTextAlign(this.view) == 1) {
                    // Adding half the text size moves y down; e.g. last point (300, 120), width 80
                    // and size 24 give (220, 132).
                    RoundGuideView.setTextPoint(this.view, new Point(pStop.x - strLen, pStop.y + (textSize / 2)));
                } else if (RoundGuideView.getTextAlign(this.view) == 2) {
                    RoundGuideView.setTextPoint(this.view, new Point(pStop.x, pStop.y + (textSize / 2)));
                }
                RoundGuideView.setTextReady(this.view, true);
            }
        }
        this.view.invalidate();
    }
}
