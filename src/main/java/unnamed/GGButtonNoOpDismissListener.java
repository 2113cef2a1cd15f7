/*
 * Popup dismiss listener with an empty onDismiss. It holds the button reference but performs no
 * action when the popup closes.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

public class GGButtonNoOpDismissListener implements PopupWindow.OnDismissListener {
    final GGButton returnValue;

    public GGButtonNoOpDismissListener(GGButton button) {
        this.returnValue = button;
    }
    
    @Override
    public void onDismiss() {
    }
}
