/*
 * Makes the notice flipper visible, advances it once and calls iteratorViews(true), using notices
 * already stored by NoticeQsLoadTask.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperQs;

class NoticeQsShowTask implements Runnable {

    final NoticeQsLoadTask task;

    NoticeQsShowTask(NoticeQsLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NoticeViewFlipperQs.getFlipper(task.view).setVisibility(View.VISIBLE);
        NoticeViewFlipperQs.getFlipper(task.view).flingToNext();
        task.view.iteratorViews(true);
    }
}
