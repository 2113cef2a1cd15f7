/*
 * When the popup closes, the page's spinnerView has its data cleared and the reference is set to
 * null. A later dismiss then finds null and does nothing.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbPopupDismissListener implements PopupWindow.OnDismissListener {
    final JjphywJJHB page;

    public HbPopupDismissListener(JjphywJJHB page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        if (page.spinnerView != null) {
            page.spinnerView.clearData();
            page.spinnerView = null;
        }
    }
}
