package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xinan.SxzlXinanOpenAndStop;

/**
 * Dismisses the dialog it is attached to.
 */
public class CloseDialogListener implements View.OnClickListener {
    // Outer reference.
    private final SxzlXinanOpenAndStop owner;
    // The dialog to dismiss when clicked.
    private final Dialog dialog;

    /**
     * Either argument may be null; a null dialog turns the click into a no-op.
     */
    public CloseDialogListener(SxzlXinanOpenAndStop outer, Dialog d) {
        this.owner = outer;
        this.dialog = d;
    }

    @Override
    public void onClick(View view) {
        // The null check lets a listener built without a dialog be clicked harmlessly.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
