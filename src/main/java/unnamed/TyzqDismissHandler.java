/*
 * Popup dismiss callback for RzrqJcTyzq. It clears the expand view's data and drops the page's
 * reference, and does nothing when no expand view is set.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.component.rzrq.RzrqJcTyzq;

public class TyzqDismissHandler implements PopupWindow.OnDismissListener {
    final RzrqJcTyzq tyzq;

    public TyzqDismissHandler(RzrqJcTyzq tyzq) {
        this.tyzq = tyzq;
    }

    @Override
    public void onDismiss() {
        if (RzrqJcTyzq.getExpandView(tyzq) != null) {
            RzrqJcTyzq.getExpandView(tyzq).clearData();
            RzrqJcTyzq.setExpandView(tyzq, null);
        }
    }
}
