/*
 * Click listener that dismisses the menu popup if present, then calls handleMenuSelection with
 * true for the button.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonToggleClickListener implements View.OnClickListener {
    final GGButton returnValue;

    public GGButtonToggleClickListener(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onClick(View view) {
        if (GGButton.getMenuPopup(returnValue) != null) {
            GGButton.getMenuPopup(returnValue).dismiss();
        }
        GGButton.handleMenuSelection(returnValue, true);
    }
}
