package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenC;
import com.evtanix.middleware.MiddlewareProxy;

public class PermissionOpenCListener implements DialogInterface.OnClickListener {
    final MicroLoanPermissionOpenC page;

    public PermissionOpenCListener(MicroLoanPermissionOpenC microLoanPermissionOpenC) {
        this.page = microLoanPermissionOpenC;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any button on the dialog sends request 2601/21525 with a null body, because which is
        // ignored.
        MiddlewareProxy.request(2601, 21525, MicroLoanPermissionOpenC.instanceIdOf(this.page), null);
    }
}
