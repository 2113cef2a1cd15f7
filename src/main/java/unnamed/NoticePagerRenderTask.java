/*
 * Joins the content of every stored message with no separator and shows it in the notice text
 * view; for contents "A" and "B" the text is "AB".
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewPagerQs;
import com.evtanix.android.component.push.PushMessageList;

class NoticePagerRenderTask implements Runnable {

    final NoticePagerLoadTask task;

    NoticePagerRenderTask(NoticePagerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        for (PushMessageList.PushMessageItem item : NoticeViewPagerQs.getMessages(task.view)) {
            builder.append(item.getContent());
        }

        NoticeViewPagerQs.getNoticeTextView(task.view).setText(builder.toString());
    }
}
