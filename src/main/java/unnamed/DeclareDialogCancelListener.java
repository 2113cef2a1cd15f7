/*
 * Click listener for a declaration dialog's cancel button; a click only dismisses the dialog and
 * leaves the declaration untouched.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.ykfx.YKDeclare;

public class DeclareDialogCancelListener implements View.OnClickListener {
    final YKDeclare declare;
    final SafeDialog dialog;
    public DeclareDialogCancelListener(YKDeclare declare,SafeDialog dialog)
    {
        this.declare = declare;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }

}
