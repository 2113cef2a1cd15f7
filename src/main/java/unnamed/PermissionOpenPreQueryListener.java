/*
 * On click, sends a background request for the page's instance id with ids 2601 and 2050, flag
 * value 1245184, a fixed wt_url command string and a final false argument.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenPre;
import com.evtanix.middleware.MiddlewareProxy;

public class PermissionOpenPreQueryListener implements View.OnClickListener {
    final MicroLoanPermissionOpenPre pre;

    public PermissionOpenPreQueryListener(MicroLoanPermissionOpenPre microLoanPermissionOpenPre) {
        this.pre = microLoanPermissionOpenPre;
    }

    @Override
    public void onClick(View view) {
        // Nothing from the clicked view goes into the request; every click sends the same
        // parameters.
        MiddlewareProxy.requestInBackGround(2601, 2050, MicroLoanPermissionOpenPre.instanceIdOf(this.pre), 1245184, "wt_url=cmd*dxb_cx_fxjb|&cmd=cmd_generic_dt", false);
    }
}
