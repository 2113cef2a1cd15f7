/*
 * Click handler that dismisses the TitleBarLeftPopMoreView popup if it is showing. Unlike the
 * item-click and empty-list paths, it keeps the window stored, so the next more click shows the
 * same popup again without rebuilding it.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.TitleBarLeftPopMoreView;

public class TitleBarPopupDismissListener implements View.OnClickListener {
    final TitleBarLeftPopMoreView popMoreView;

    public TitleBarPopupDismissListener(TitleBarLeftPopMoreView popMoreView) {
        this.popMoreView = popMoreView;
    }

    @Override
    public void onClick(View v) {
        if (TitleBarLeftPopMoreView.getPopupWindow(popMoreView) != null
                && TitleBarLeftPopMoreView.getPopupWindow(popMoreView).isShowing()) {
            TitleBarLeftPopMoreView.getPopupWindow(popMoreView).dismiss();
        }
    }
}
