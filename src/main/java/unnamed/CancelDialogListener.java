package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Dismisses the dialog it is attached to.
 */
public class CancelDialogListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // The dialog to dismiss when clicked.
    private final Dialog dialog;

    /**
     * Either argument may be null; the owner is stored but the click only acts on the dialog.
     */
    public CancelDialogListener(SxzlXinanOpenAndStop outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog is allowed, and the click then does nothing instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
