package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Sends a request for dialog type 3004, then dismisses the dialog.
 * All other types just dismiss the dialog.
 */
public class RequestAndDismissListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // Dialog subtype determining whether a request is sent.
    private final int type;
    // The dialog to dismiss.
    private final Dialog dialog;

    public RequestAndDismissListener(SxzlXinanOpenAndStop outer, int type, Dialog dialog) {
        this.owner = outer;
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            // Only type 3004 sends a request, and its request text is empty. The dialog is
            // dismissed for every type, after any request has been sent.
            case 3004:
                MiddlewareProxy.request(3022, 20280, SxzlXinanOpenAndStop.instanceIdOf(owner), "");
                break;
            default:
                break;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
