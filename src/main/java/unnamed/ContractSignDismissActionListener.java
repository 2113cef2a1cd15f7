/*
 * Dismiss handler whose effect depends on the action code it was built with. One code sends a
 * request through the middleware and clears the page's title-loaded mark. Another steps back one
 * page unless the page's Y flag is set.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;
import com.evtanix.middleware.MiddlewareProxy;

public class ContractSignDismissActionListener implements DialogInterface.OnDismissListener {
    final JhlcContractSign sign;
    final int actionCode;

    public ContractSignDismissActionListener(JhlcContractSign s, int action) {
        this.sign = s;
        this.actionCode = action;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (actionCode == 3004) {
            StringBuffer buffer = new StringBuffer();
            // The body is the text ctrlcount=1 followed by CRLF, then the page's step-one
            // template, then a trailing 1.
            buffer.append("ctrlcount=1\r\n").append(JhlcContractSign.getStepOneTemplate()).append("1");
            MiddlewareProxy.request(JhlcContractSign.getFunctionId(sign),
                    JhlcContractSign.getRequestType3(sign), sign.getInstanceId(), buffer.toString());
            JhlcContractSign.setTitleLoaded(sign, false);
        } else if (actionCode == 3093) {
            // When ContractSignActionClickListener has already set the flag and navigated, no back
            // action is sent.
            if (!JhlcContractSign.isFlagY(sign)) {
                MiddlewareProxy.executorAction(new EQBackAction(1));
            }
        }
    }
}
