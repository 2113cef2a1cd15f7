/*
 * On dialog dismissal, runs a back action with argument 1, but only for the response whose id is
 * 3008.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.middleware.MiddlewareProxy;

public class FundResultDismissListener implements DialogInterface.OnDismissListener {
    final MicroLoanFund fund;
    final StuffTextStruct result;

    public FundResultDismissListener(MicroLoanFund fund, StuffTextStruct response) {
        this.fund = fund;
        this.result = response;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Any other id lets the dialog close with no navigation; if the stored response is null,
        // this line throws NullPointerException.
        if (result.getId() == 3008) {
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
    }
}
