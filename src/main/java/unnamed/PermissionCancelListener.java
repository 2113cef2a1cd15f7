/*
 * Closes the given dialog when cancel is clicked, with no request or navigation; the stored page
 * reference is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.HkStockPermissionOpenAfter;

/**
 * Cancel button on the permission page.
 */
public class PermissionCancelListener implements View.OnClickListener {
    private final HkStockPermissionOpenAfter owner;
    private final Dialog dialog;

    public PermissionCancelListener(HkStockPermissionOpenAfter outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
