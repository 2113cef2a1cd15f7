/*
 * Closes the container's popup window on click, but only when one exists and is showing, so clicks
 * with no popup open do nothing.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;

public class PopupDismissClickListener implements View.OnClickListener {

    final LandScapeCurvePageContainer container;

    public PopupDismissClickListener(LandScapeCurvePageContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.popupWindow != null && container.popupWindow.isShowing()) {
            container.popupWindow.dismiss();
        }
    }
}
