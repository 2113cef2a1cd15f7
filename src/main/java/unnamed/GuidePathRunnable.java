/*
 * Advances a RoundGuideView's path by one point per run: it moves the point index forward, draws a
 * line to that point, redraws, and calls onPathFinished when that point is the last one counted.
 */
package unnamed;

import android.graphics.Point;

import com.evtanix.android.view.RoundGuideView;

public class GuidePathRunnable implements Runnable {
    final RoundGuideView view;

    public GuidePathRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (RoundGuideView.getPoints(this.view) != null) {
            RoundGuideView.increasePointIndex(this.view);
            Point p = RoundGuideView.getPoints(this.view).get(RoundGuideView.getPointIndex(this.view));
            if (p != null) {
                RoundGuideView.getPath(this.view).lineTo((float) p.x, (float) p.y);
                this.view.invalidate();
                // E.g. with a point count of 5, onPathFinished is called on the run that reaches
                // index 4.
                if (RoundGuideView.getPointCount(this.view) == RoundGuideView.getPointIndex(this.view) + 1) {
                    RoundGuideView.onPathFinished(this.view);
                }
            }
        }
    }
}
