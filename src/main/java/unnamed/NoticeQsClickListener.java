/*
 * On click, opens the notice at the view's current index using its notice id. A null or empty
 * notice list makes the click do nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.NoticeViewFlipperQs;

public class NoticeQsClickListener implements View.OnClickListener {

    final NoticeViewFlipperQs view;

    public NoticeQsClickListener(NoticeViewFlipperQs views) {
        this.view = views;
    }

    @Override
    public void onClick(View v) {
        if (NoticeViewFlipperQs.getNotices(view) != null && NoticeViewFlipperQs.getNotices(view).size() > 0) {
            NoticeViewFlipperQs.openNotice(view, NoticeViewFlipperQs.getNotices(view).get(NoticeViewFlipperQs.getIndex(view)).getNoticeId());
        }
    }

}
