/*
 * On dialog dismissal, runs a back action with argument 1, unless the fund page reports that a
 * permission request has been made.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.middleware.MiddlewareProxy;

public class FundIncompleteDismissListener implements DialogInterface.OnDismissListener {
    final MicroLoanFund fund;

    public FundIncompleteDismissListener(MicroLoanFund fund) {
        this.fund = fund;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // When the page's permission-requested flag is true, the dialog just closes and navigation
        // stays where it is.
        if (!MicroLoanFund.isPermissionRequested(fund)) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }
}
