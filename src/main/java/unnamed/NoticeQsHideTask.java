/*
 * Posted to the UI thread when the notice request yields no items; hides the notice flipper with
 * GONE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperQs;

class NoticeQsHideTask implements Runnable {

    final NoticeQsLoadTask task;

    NoticeQsHideTask(NoticeQsLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NoticeViewFlipperQs.getFlipper(task.view).setVisibility(View.GONE);
    }
}
