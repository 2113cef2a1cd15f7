/*
 * Click listener that dismisses the dialog given at construction. Unlike
 * NaviDismissDialogClickListener, it leaves the nav bar's stored dialog unchanged.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FirstPageNaviBarQs;

public class NaviDialogDismissClickListener implements View.OnClickListener {
    final FirstPageNaviBarQs returnValue;
    final Dialog dialog;

    public NaviDialogDismissClickListener(FirstPageNaviBarQs navBar, Dialog dialog) {
        this.returnValue = navBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
