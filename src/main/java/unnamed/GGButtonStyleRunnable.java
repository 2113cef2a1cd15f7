/*
 * Runnable that switches which of two buttons is shown. It acts only if the code it was built for
 * equals currentCode, and both values are fixed at construction.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonStyleRunnable implements Runnable {
    final GGButton returnValue;
    final String code;
    final String currentCode;
    final boolean visible;

    public GGButtonStyleRunnable(GGButton button, String code, String currentCode
            , boolean visible) {
        this.returnValue = button;
        this.code = code;
        this.currentCode = currentCode;
        this.visible = visible;
    }

    @Override
    public void run() {
        // A null code or a mismatch returns early and leaves both buttons as they were.
        if (code == null || !code.equals(currentCode)) {
            return;
        }
        // Afterwards one of addSelfButton and moreButton is VISIBLE and the other is INVISIBLE.
        // The hidden one still takes up its layout space.
        if (visible) {
            returnValue.addSelfButton.setVisibility(View.INVISIBLE);
            returnValue.moreButton.setVisibility(View.VISIBLE);
        } else {
            returnValue.addSelfButton.setVisibility(View.VISIBLE);
            returnValue.moreButton.setVisibility(View.INVISIBLE);
        }
    }
}
