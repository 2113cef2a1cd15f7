/*
 * When the prepay popup closes, clears the expand view's data and drops the page's reference to
 * it; it expects an expand view to be set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.rzrq.RzrqPrepay;

public class PrepayDismissHandler implements PopupWindow.OnDismissListener {
    final RzrqPrepay prepay;

    public PrepayDismissHandler(RzrqPrepay prepay) {
        this.prepay = prepay;
    }

    @Override
    public void onDismiss() {
        RzrqPrepay.getExpandView(prepay).clearData();
        RzrqPrepay.setExpandView(prepay, null);
    }
}
