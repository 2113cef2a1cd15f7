/*
 * Requests notices from the qs_notice_url string resource and parses them with
 * NoticeViewFlipperQs. It then posts NoticeQsShowTask or NoticeQsHideTask, so the flipper changes
 * on the UI thread.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperQs;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONException;

public class NoticeQsLoadTask implements Runnable {

    final NoticeViewFlipperQs view;

    public NoticeQsLoadTask(NoticeViewFlipperQs views) {
        this.view = views;
    }

    @Override
    public synchronized void run() {
        String json = HexinUtils.requestJsonString(view.getResources().getString(R.string.qs_notice_url));
        NoticeViewFlipperQs.NoticeResult result = null;
        try {
            result = NoticeViewFlipperQs.parseJsonString(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (result == null || result.getItems() == null || result.getItems().size() == 0) {
            view.post(new NoticeQsHideTask(this));
        } else {
            // Notices are stored before the show task is posted, so the task finds them when it
            // runs.
            NoticeViewFlipperQs.setNotices(view, result.getItems());
            view.post(new NoticeQsShowTask(this));
        }
    }

}
