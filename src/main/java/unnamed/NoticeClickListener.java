/*
 * Click handler for the notice pager whose action depends on the first_page_zxzx_findStock string
 * resource. "xgsg" goes to the new-stock application, "message" opens frame 2103 with the notice
 * list and current index, and any other value does nothing.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.os.Bundle;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.NoticeViewPagerQs;
import com.evtanix.middleware.MiddlewareProxy;

public class NoticeClickListener implements View.OnClickListener {
    final NoticeViewPagerQs pager;

    public NoticeClickListener(NoticeViewPagerQs qs) {
        this.pager = qs;
    }

    @Override
    public void onClick(View view) {
        if ("xgsg".equals(this.pager.getResources().getString(R.string.first_page_zxzx_findStock))) {
            this.pager.gotoNewStockApply();
        } else if ("message".equals(this.pager.getResources().getString(R.string.first_page_zxzx_findStock))) {
            // Nothing happens when the notice list is null or empty.
            if (NoticeViewPagerQs.getNoticeList(this.pager) != null && NoticeViewPagerQs.getNoticeList(this.pager).size() > 0) {
                // An index of -1 is replaced with 0, so the bundle carries a position within the
                // list.
                if (NoticeViewPagerQs.getCurrentIndex(this.pager) == -1) {
                    NoticeViewPagerQs.setCurrentIndex(this.pager, 0);
                }

                EQGotoFrameAction action = new EQGotoFrameAction(1, 2103);
                Bundle bundle = new Bundle();
                bundle.putInt("index", NoticeViewPagerQs.getCurrentIndex(this.pager));
                bundle.putSerializable("list", NoticeViewPagerQs.getNoticeList(this.pager));
                // qs_type defaults to 10000 when unset; only a value of 1 adds needRequest=true to
                // the bundle.
                int qsType = MiddlewareProxy.getFunctionManager().getInt("qs_type", 10000);
                if (qsType == 1) {
                    bundle.putBoolean("needRequest", true);
                }

                action.setParam(new EQParam(12, bundle));
                MiddlewareProxy.executorAction(action);
            }
        }
    }
}
