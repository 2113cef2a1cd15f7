/*
 * Click listener that dismisses the nav bar's stored dialog, if any, and then clears the stored
 * reference.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviDismissDialogClickListener implements View.OnClickListener {
    final FirstPageNaviBarQs returnValue;

    public NaviDismissDialogClickListener(FirstPageNaviBarQs navBar) {
        this.returnValue = navBar;
    }

    @Override
    public void onClick(View v) {
        if (FirstPageNaviBarQs.getDialog(returnValue) != null) {
            FirstPageNaviBarQs.getDialog(returnValue).dismiss();
            // With the field nulled, a second click finds no dialog and does nothing.
            FirstPageNaviBarQs.setDialog(returnValue, (Dialog) null);
        }
    }
}
