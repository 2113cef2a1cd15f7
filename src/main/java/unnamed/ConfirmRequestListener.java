package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button: sends one of three requests depending on the owner's
 * current mode, then dismisses the dialog.
 */
public class ConfirmRequestListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // The dialog to dismiss after sending the request.
    private final Dialog dialog;

    public ConfirmRequestListener(SxzlXinanOpenAndStop outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Modify mode takes precedence. Open mode without modify sends 3022/20225, modify mode
        // sends 3024/20228 whatever the open flag is, and neither flag sends 3025/20230.
        if (SxzlXinanOpenAndStop.isOpenMode(owner) && !SxzlXinanOpenAndStop.isModifyMode(owner)) {
            MiddlewareProxy.request(3022, 20225, SxzlXinanOpenAndStop.instanceIdOf(owner), owner.getRequsetText());
        } else if (SxzlXinanOpenAndStop.isModifyMode(owner)) {
            // Modify request uses its own request text
            MiddlewareProxy.request(3024, 20228, SxzlXinanOpenAndStop.instanceIdOf(owner), owner.getModifyRequsetText());
        } else {
            MiddlewareProxy.request(3025, 20230, SxzlXinanOpenAndStop.instanceIdOf(owner), owner.getRequsetText());
        }
        // The dialog is dismissed after the request is issued, in every branch.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
