/*
 * Touch listener that dismisses the order popup, if present, on any touch event. It returns true,
 * so the event is consumed and goes no further.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonTouchDismissBPopup implements View.OnTouchListener {
    final GGButton returnValue;
    
    public GGButtonTouchDismissBPopup(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (GGButton.getOrderPopup(returnValue) != null) {
            GGButton.getOrderPopup(returnValue).dismiss();
        }
        return true;
    }
}
