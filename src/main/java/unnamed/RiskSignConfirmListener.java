/*
 * Dialog button listener for a MicroLoanRiskAndSign page that picks the next frame from the page's
 * risk info and its signed state.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanRiskAndSign;
import com.evtanix.middleware.MiddlewareProxy;

public class RiskSignConfirmListener implements DialogInterface.OnClickListener {
    final MicroLoanRiskAndSign riskAndSign;

    public RiskSignConfirmListener(MicroLoanRiskAndSign microloanriskandsign) {
        riskAndSign = microloanriskandsign;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Without risk info the click does nothing, and this listener never dismisses the dialog.
        if (MicroLoanRiskAndSign.getRiskInfo(riskAndSign) != null) {
            // Example: high risk and not signed goes to frame 3423; high risk and signed, or not
            // high risk, goes to 3417.
            if (MicroLoanRiskAndSign.getRiskInfo(riskAndSign).isHighRisk() && !MicroLoanRiskAndSign.isSigned(riskAndSign)) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3423));
            } else {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3417));
            }
        }
    }
}
