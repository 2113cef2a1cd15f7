/*
 * Dialog button listener for a MicroLoanRepaymentC page that, for one function id, opens another
 * frame through MiddlewareProxy before dismissing the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanRepaymentC;
import com.evtanix.middleware.MiddlewareProxy;

public class RepaymentCConfirmListener implements DialogInterface.OnClickListener {
    final MicroLoanRepaymentC repaymentC;
    final int functionId;

    public RepaymentCConfirmListener(MicroLoanRepaymentC microloanrepaymentc, int i) {
        repaymentC = microloanrepaymentc;
        functionId = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // Only functionId 0xbc0 navigates, to frame 3426; any other id just dismisses.
        if (functionId == 0xbc0) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3426));
        }
        // Dismiss runs whether or not the frame action was sent.
        dialoginterface.dismiss();
    }
}
