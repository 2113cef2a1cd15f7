/*
 * Handles taps in one page of the custom grid pager by mapping the tapped cell to its item and
 * routing on the item's jump type. Type "0" opens the item's frame, "1" opens it only for a
 * logged-in user, and any other value is passed to the ZxsckhNavigator singleton.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.firstpage.staticpage.FirstPageCustomViewPagerQS;
import com.evtanix.android.component.firstpage.staticpage.zhongxin.entry.ItemBean;
import com.evtanix.middleware.MiddlewareProxy;

public class CustomPageItemClickListener implements AdapterView.OnItemClickListener {
    final FirstPageCustomViewPagerQS pager;
    final int page;

    public CustomPageItemClickListener(FirstPageCustomViewPagerQS qs, int i) {
        this.pager = qs;
        this.page = i;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // each page holds 8 items
        int index = position + this.page * 8;
        EQGotoFrameAction request;
        // With page 2 and position 3 the item index is 3 + 2*8 = 19; the item's frame id must
        // parse as a decimal integer or parseInt throws NumberFormatException.
        if ("0".equals(((ItemBean) FirstPageCustomViewPagerQS.getItems(this.pager).get(index)).getJumpType())) {
            request = new EQGotoFrameAction(0, Integer.parseInt(((ItemBean) FirstPageCustomViewPagerQS.getItems(this.pager).get(index)).getFrameId()));
            MiddlewareProxy.executorAction(request);
        } else if ("1".equals(((ItemBean) FirstPageCustomViewPagerQS.getItems(this.pager).get(index)).getJumpType())) {

            if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
                request = new EQGotoFrameAction(0, Integer.parseInt(((ItemBean) FirstPageCustomViewPagerQS.getItems(this.pager).get(index)).getFrameId()));
            } else {
                // A logged-out user is sent to frame 2602 instead and shown the tips string for
                // 2000 ms.
                request = new EQGotoFrameAction(0, 2602);
                ToastWindow.makeToast(this.pager.getContext(), this.pager.getContext().getResources().getString(R.string.get_over_function_tips), 2000, 0).show();
            }

            MiddlewareProxy.executorAction(request);
        } else {
            ZxsckhNavigator.getInstance().onAction(Integer.parseInt(((ItemBean) FirstPageCustomViewPagerQS.getItems(this.pager).get(index)).getFrameId()));
        }

    }
}
