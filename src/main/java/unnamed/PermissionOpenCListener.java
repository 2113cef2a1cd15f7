/*
 * Dialog button listener that sends a request with ids 2601 and 21525, the page's instance id and
 * no body.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpen;
import com.evtanix.middleware.MiddlewareProxy;

public class PermissionOpenCListener implements DialogInterface.OnClickListener {
    final MicroLoanPermissionOpen page;

    public PermissionOpenCListener(MicroLoanPermissionOpen microLoanPermissionOpenC) {
        this.page = microLoanPermissionOpenC;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so every button this listener is attached to sends the
        // same request.
        MiddlewareProxy.request(2601, 21525, MicroLoanPermissionOpen.instanceIdOf(this.page), null);
    }
}
