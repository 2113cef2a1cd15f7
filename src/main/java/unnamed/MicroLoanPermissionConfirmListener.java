/*
 * Confirm button of the micro-loan permission prompt: flags the permission as requested, starts
 * the next step and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.middleware.MiddlewareProxy;

public class MicroLoanPermissionConfirmListener implements View.OnClickListener {
    final MicroLoanFund fund;
    final Dialog dialog;

    public MicroLoanPermissionConfirmListener(MicroLoanFund fund, Dialog dialog) {
        this.fund = fund;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MicroLoanFund.setPermissionRequested(fund, true);
        // Config value 10000 sends the 3105/21538 check request with empty text; any other value,
        // including the default 0, runs the fund query at once.
        if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_permission_open_need_check", 0) == 10000) {
            MiddlewareProxy.request(3105, 21538, MicroLoanFund.instanceIdOf(fund), "");
        } else {
            MicroLoanFund.runFundQuery(fund);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
