package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanRedemption;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirm button on the redemption dialog.
 * <p>
 * Sends the redemption request (function 20232) and then dismisses the dialog.
 */
public class RedemptionRequestListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanRedemption owner;
    // The dialog to dismiss after sending the request.
    private final Dialog dialog;

    /**
     * The owner must be non-null, because its instance id and request text are read when the
     * button is clicked.
     */
    public RedemptionRequestListener(SxzlXinanRedemption outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Send redemption request (function 20232)
        MiddlewareProxy.request(3026, 20232,
                SxzlXinanRedemption.instanceIdOf(owner), owner.getRequsetText());
        // The request is always sent, even when the dialog is null; only the dismissal is skipped
        // then.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
