/*
 * Advances the notice flipper by one and schedules the view's iterate task again after 5000 ms. It
 * does this only while the view is not paused and the flipper has a handler.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperQs;

public class NoticeQsFlingTask implements Runnable {

    final NoticeViewFlipperQs view;

    public NoticeQsFlingTask(NoticeViewFlipperQs views) {
        this.view = views;
    }

    @Override
    public void run() {
        if (!NoticeViewFlipperQs.isPaused(view) && NoticeViewFlipperQs.getFlipper(view) != null && NoticeViewFlipperQs.getFlipper(view).getHandler() != null) {
            NoticeViewFlipperQs.getFlipper(view).flingToNext();
            // Pending posts of the iterate task are removed first, so exactly one stays queued
            // however often this runs.
            NoticeViewFlipperQs.getFlipper(view).getHandler().removeCallbacks(NoticeViewFlipperQs.getIterateTask(view));
            NoticeViewFlipperQs.getFlipper(view).getHandler().postDelayed(NoticeViewFlipperQs.getIterateTask(view), 5000);
        }
    }

}
