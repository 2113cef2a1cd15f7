/*
 * Posted to the UI thread when no messages arrive; sets the notice text view to the view's default
 * notice.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewPagerQs;

class NoticePagerEmptyTask implements Runnable {

    final NoticePagerLoadTask task;

    NoticePagerEmptyTask(NoticePagerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NoticeViewPagerQs.getNoticeTextView(task.view).setText(NoticeViewPagerQs.getDefaultNotice(task.view));
    }
}
