/*
 * When the JjphywJJFC popup closes, clears the page's spinnerView and drops it. A null spinnerView
 * makes this a no-op.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class JjphywJjfcPopupDismissListener implements PopupWindow.OnDismissListener {
    final JjphywJJFC page;

    public JjphywJjfcPopupDismissListener(JjphywJJFC page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        if (page.spinnerView != null) {
            page.spinnerView.clearData();
            // Nulling the field keeps a second dismiss from clearing the same view again.
            page.spinnerView = null;
        }
    }
}
