/*
 * When the page's popup window closes, tells the page through its static popup-dismissed hook.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;

public class JkPopupDismissListener implements PopupWindow.OnDismissListener {
    final MicroLoanJkNew page;

    public JkPopupDismissListener(MicroLoanJkNew jk) {
        this.page = jk;
    }

    @Override
    public void onDismiss() {
        MicroLoanJkNew.onPopupDismissed(this.page);
    }
}
