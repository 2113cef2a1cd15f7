/*
 * Cancel button handler for a dialog tied to a ZCListIfundSlideView; it dismisses the dialog and
 * does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.view.chicang.ZCListIfundSlideView;

public class IfundCancelClickListener implements View.OnClickListener {
    final ZCListIfundSlideView view;
    final Dialog dialog;

    public IfundCancelClickListener(ZCListIfundSlideView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
