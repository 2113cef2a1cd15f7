/*
 * Click listener that dismisses the menu popup if present, logs a named event, and then calls
 * handleWarningSelection with true for the button.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

import com.evtanix.android.component.GGButton;

public class GGButtonWarningClickListener implements View.OnClickListener {
    final GGButton returnValue;

    public GGButtonWarningClickListener(GGButton button) {
        this.returnValue = button;
    }

    @Override
    public void onClick(View view) {
        if (GGButton.getMenuPopup(returnValue) != null) {
            GGButton.getMenuPopup(returnValue).dismiss();
        }
        HexinCBASUtil.logEvent("yujing");
        GGButton.handleWarningSelection(returnValue, true);
    }
}
