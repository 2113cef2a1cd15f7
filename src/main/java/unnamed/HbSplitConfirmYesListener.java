/*
 * OK-button handler for the HbSplitConfirmTask dialog: it sends the confirm request with a null
 * buffer for the owner's page, then dismisses the dialog unless it is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class HbSplitConfirmYesListener implements View.OnClickListener {
    final HbSplitConfirmTask owner;
    final Dialog dialog;

    HbSplitConfirmYesListener(HbSplitConfirmTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3126, 21794, owner.page.getInstanceId(), null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
