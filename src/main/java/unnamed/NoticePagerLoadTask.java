/*
 * Requests push messages for the pager's notice URL and parses them with PushMessageList. It then
 * uses view.post to queue either NoticePagerRenderTask or NoticePagerEmptyTask, so the text view
 * changes on the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.NoticeViewPagerQs;
import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;

public class NoticePagerLoadTask implements Runnable {

    final NoticeViewPagerQs view;

    public NoticePagerLoadTask(NoticeViewPagerQs views) {
        this.view = views;
    }

    @Override
    public synchronized void run() {
        String json = HexinUtils.requestJsonString(NoticeViewPagerQs.buildNoticeUrl(view, NoticeViewPagerQs.getNoticeParam(view)));
        PushMessageList.MessageContainer result = null;
        try {
            result = PushMessageList.parseJsonString(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == null || result.getItems() == null || result.getItems().size() == 0) {
            // With no messages and an empty default notice, nothing is posted and the old text
            // stays.
            if (!TextUtils.isEmpty(NoticeViewPagerQs.getDefaultNotice(view))) {
                view.post(new NoticePagerEmptyTask(this));
            }
        } else {
            // Messages are stored before the render task is posted, so the task finds them when it
            // runs.
            NoticeViewPagerQs.setMessages(view, result.getItems());
            view.post(new NoticePagerRenderTask(this));
        }
    }

}
