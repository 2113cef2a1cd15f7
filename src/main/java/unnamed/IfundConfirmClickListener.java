/*
 * Confirm button handler: it dismisses the dialog, then calls ZCListIfundSlideView.gotoIfund with
 * the view and the account that getIfundAccount reads from it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.view.chicang.ZCListIfundSlideView;

public class IfundConfirmClickListener implements View.OnClickListener {
    final ZCListIfundSlideView view;
    final Dialog dialog;

    public IfundConfirmClickListener(ZCListIfundSlideView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ZCListIfundSlideView.gotoIfund(view, ZCListIfundSlideView.getIfundAccount(view));
    }
}
