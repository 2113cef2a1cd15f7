/*
 * Touch listener that dismisses the menu popup, if present, on any touch event. It returns true,
 * so every event is consumed and none reaches other handlers.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonTouchDismissCPopup implements View.OnTouchListener {
    final GGButton returnValue;

    public GGButtonTouchDismissCPopup(GGButton button) {
        this.returnValue = button;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (GGButton.getMenuPopup(returnValue) != null) {
            GGButton.getMenuPopup(returnValue).dismiss();
        }
        return true;
    }
}
