/*
 * Runs a back action with argument 1 through the middleware proxy whenever the dialog it watches
 * is dismissed, whatever caused the dismissal.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.middleware.MiddlewareProxy;

public class FundDismissListener implements DialogInterface.OnDismissListener {
    final MicroLoanFund fund;

    public FundDismissListener(MicroLoanFund fund) {
        this.fund = fund;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The dialog interface passed in is not used; every dismissal triggers the same back
        // action.
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
