package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanFund;
import com.evtanix.middleware.MiddlewareProxy;

public class FundResultDismissListener implements DialogInterface.OnDismissListener {
    final MicroLoanFund fund;
    final ErrorResponse result;

    public FundResultDismissListener(MicroLoanFund fund, ErrorResponse response) {
        this.fund = fund;
        this.result = response;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Only response code 3008 triggers ActionRequest(1) after the dialog closes. Every other
        // code simply closes it.
        if (result.getCode() == 3008) {
            MiddlewareProxy.executorAction(new ActionRequest(1));
        }
    }
}
