/*
 * Confirm-click handler for the repurchase buy page: it may send a middleware request, then clears
 * the code and amount fields and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;
import com.evtanix.middleware.MiddlewareProxy;

class RePurchaseBuyConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogTask task;
    final Dialog dialog;

    RePurchaseBuyConfirmClickListener(ConfirmDialogTask task, Dialog dialog2) {
        this.task = task;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        // The request goes out only when the task has a title; the fields are cleared either way.
        if (this.task.title != null) {
            MiddlewareProxy.request(2979,
                    2003, this.task.page.getInstanceId(), (String) null);
        }
        RePurChaseBuyPage.getCodeEdit(this.task.page).setText("");
        RePurChaseBuyPage.getAmountEdit(this.task.page).setText("");

        // Dismissed last, after the fields are cleared; a null dialog is skipped.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }

    }
}
