/*
 * Dialog click handler for the contract sign page that branches on the action code given at
 * construction. One code sets the page's Y flag and jumps to a frame with a text parameter.
 * Another jumps to a different frame and then closes the dialog. Every other code does nothing.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;
import com.evtanix.middleware.MiddlewareProxy;

public class ContractSignActionClickListener implements DialogInterface.OnClickListener {
    final JhlcContractSign sign;
    final int actionCode;

    public ContractSignActionClickListener(JhlcContractSign s, int action) {
        this.sign = s;
        this.actionCode = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (actionCode == 3093) {
            // ContractSignDismissActionListener reads this flag, and once it is set, a dismiss
            // with the same code sends no back action.
            JhlcContractSign.setFlagY(sign, true);
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3040);
            action.setParam(new EQGotoParam(5, "*3052"));
            action.setGotoFrameId(3040);
            MiddlewareProxy.executorAction(action);
        } else if (actionCode == 3099) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
            dialog.dismiss();
        } else if (actionCode == 3092) {
        }
    }
}
