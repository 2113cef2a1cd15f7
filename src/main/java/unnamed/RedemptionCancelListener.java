package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanRedemption;

/**
 * Cancel button on the redemption dialog.
 * <p>
 * Simply dismisses the dialog.
 */
public class RedemptionCancelListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanRedemption owner;
    // The dialog to dismiss when clicked.
    private final Dialog dialog;

    /**
     * Either argument may be null; cancelling sends no request and only closes the dialog.
     */
    public RedemptionCancelListener(SxzlXinanRedemption outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
