/*
 * Dialog button listener that, whichever button it is on, sends a request with ids 2601 and 21525
 * for the page's instance id and a null body.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpen;
import com.evtanix.middleware.MiddlewareProxy;

public class PermissionOpenConfirmListener implements DialogInterface.OnClickListener {
    final MicroLoanPermissionOpen permissionOpen;

    public PermissionOpenConfirmListener(MicroLoanPermissionOpen microLoanPermissionOpen) {
        this.permissionOpen = microLoanPermissionOpen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is not consulted, so positive and negative buttons would send the same
        // request.
        MiddlewareProxy.request(2601, 21525, MicroLoanPermissionOpen.instanceIdOf(this.permissionOpen), null);
    }
}
