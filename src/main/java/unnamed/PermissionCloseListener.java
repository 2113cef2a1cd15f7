/*
 * Closes the given dialog when its button is clicked; the stored page reference is never read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkstock.HkStockPermissionOpen;

/**
 * Dismisses the permission dialog.
 */
public class PermissionCloseListener implements View.OnClickListener {
    private final HkStockPermissionOpen owner;
    private final Dialog dialog;

    public PermissionCloseListener(HkStockPermissionOpen outer, Dialog dialog) {
        this.owner = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // There is no null check here, so the dialog given to the constructor must not be null.
        dialog.dismiss();
    }
}
