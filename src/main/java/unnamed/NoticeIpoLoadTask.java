/*
 * Requests the IPO notice JSON from the view's URL, replaces the view's notices with the result of
 * view.parseJsonString, and sends message 1 to the flip handler.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperIPOQs;
import com.evtanix.util.HexinUtils;

public class NoticeIpoLoadTask implements Runnable {

    final NoticeViewFlipperIPOQs view;

    public NoticeIpoLoadTask(NoticeViewFlipperIPOQs views) {
        this.view = views;
    }

    @Override
    public synchronized void run() {
        String url = view.getIpoUrl();
        String json = HexinUtils.requestJsonString(url);

        // The old list is cleared in place before being replaced, so any other holder of it sees
        // it empty.
        if (NoticeViewFlipperIPOQs.getNotices(view) != null && NoticeViewFlipperIPOQs.getNotices(view).size() > 0) {
            NoticeViewFlipperIPOQs.getNotices(view).clear();
        }
        NoticeViewFlipperIPOQs.setNotices(view, view.parseJsonString(json));
        NoticeViewFlipperIPOQs.getFlipHandler(view).sendEmptyMessage(1);
    }

}
