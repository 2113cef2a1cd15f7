/*
 * Touch listener that dismisses the more popup, if present, on any touch event. It returns true
 * for every event, consuming it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonTouchDismissLPopup implements View.OnTouchListener {
    final GGButton returnValue;

    public GGButtonTouchDismissLPopup(GGButton button) {
        this.returnValue = button;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (returnValue.morePopup != null) {
            returnValue.morePopup.dismiss();
        }
        return true;
    }
}
