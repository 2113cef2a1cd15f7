/*
 * Popup dismiss listener whose onDismiss does nothing. It only keeps a reference to the button it
 * was built with.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.GGButton;

public class GGButtonDismissNoOpListener implements PopupWindow.OnDismissListener {
    final GGButton returnValue;
    public GGButtonDismissNoOpListener(GGButton button) {
        this.returnValue = button;
    }
    @Override
    public void onDismiss() {
    }
}
