/*
 * OK-button handler for the SplitConfirmTask dialog. It sends the confirm request only when the
 * reply caption equals one fixed caption, and it always dismisses the dialog unless the dialog is
 * null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class SplitConfirmYesListener implements View.OnClickListener {
    final SplitConfirmTask owner;
    final Dialog dialog;

    SplitConfirmYesListener(SplitConfirmTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // owner.info cannot be null here, because SplitConfirmTask builds this listener only after
        // its null check. Any other caption just closes the dialog.
        if ("基金分拆确认".equals(owner.info.getCaption())) {
            MiddlewareProxy.request(3125, 21794, owner.page.getInstanceId(), null);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
