/*
 * Advances the IPO notice flipper by one and schedules the view's iterate task again after 5000
 * ms. It does this only while the view is not paused and the flipper has a handler.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperIPOQs;

public class NoticeIpoFlingTask implements Runnable {

    final NoticeViewFlipperIPOQs view;

    public NoticeIpoFlingTask(NoticeViewFlipperIPOQs views) {
        this.view = views;
    }

    @Override
    public void run() {
        if (!NoticeViewFlipperIPOQs.isPaused(view) && NoticeViewFlipperIPOQs.getFlipper(view) != null && NoticeViewFlipperIPOQs.getFlipper(view).getHandler() != null) {
            NoticeViewFlipperIPOQs.getFlipper(view).flingToNext();
            // Pending posts of the iterate task are removed first, so exactly one stays queued
            // however often this runs.
            NoticeViewFlipperIPOQs.getFlipper(view).getHandler().removeCallbacks(NoticeViewFlipperIPOQs.getIterateTask(view));
            NoticeViewFlipperIPOQs.getFlipper(view).getHandler().postDelayed(NoticeViewFlipperIPOQs.getIterateTask(view), 5000);
        }
    }

}
