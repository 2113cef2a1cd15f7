/*
 * Runnable that makes the button focusable, including in touch mode, and requests focus.
 * GGButtonTradeCallback posts the button's focus runnable 300 ms after opening the order dialog.
 */
package unnamed;

import com.evtanix.android.component.GGButton;

public class GGButtonFocusRunnable implements Runnable {
    final GGButton returnValue;

    public GGButtonFocusRunnable(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void run() {
        returnValue.setFocusableInTouchMode(true);
        returnValue.setFocusable(true);
        returnValue.requestFocus();
    }
}
