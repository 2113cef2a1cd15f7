/*
 * Runnable wrapper that calls start() on the held RoundGuideView when run.
 */
package unnamed;

import com.evtanix.android.view.RoundGuideView;

public class GuideStartRunnable implements Runnable {
    final RoundGuideView view;

    public GuideStartRunnable(RoundGuideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.start();
    }
}
