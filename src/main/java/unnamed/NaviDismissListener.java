/*
 * Popup dismiss listener that forwards each dismissal to the nav bar's own onDismiss method and
 * does no work of its own.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviDismissListener implements PopupWindow.OnDismissListener {
    final FirstPageNaviBarQs returnValue;

    public NaviDismissListener(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void onDismiss() {
        returnValue.onDismiss();
    }
}
