package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanRedemption;

/**
 * Dismisses the redemption dialog without sending a request.
 */
public class RedemptionCloseListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanRedemption owner;
    // The dialog to dismiss when clicked.
    private final Dialog dialog;

    /**
     * Either argument may be null; this listener only closes the dialog and never sends a request.
     */
    public RedemptionCloseListener(SxzlXinanRedemption outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
