package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.kfsjj.KFSJJkh;

/**
 * Closing of an option list on the fund account-opening page: the list view is dropped, and the
 * next tap inflates a new one.
 */
public class KhSpinnerDismissListener implements PopupWindow.OnDismissListener {
    final KFSJJkh page;

    public KhSpinnerDismissListener(KFSJJkh page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        if (page.expandView != null) {
            page.expandView.clearData();
            page.expandView = null;
        }
    }
}
