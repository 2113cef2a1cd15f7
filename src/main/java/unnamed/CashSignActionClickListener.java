/*
 * Dialog click handler whose behaviour is fixed by the action code given at construction. One code
 * dismisses the dialog and jumps to another frame unless the sign page reports it is finished. One
 * sends a middleware request and shows the page's progress view. One jumps to a frame with a text
 * parameter. Any other code makes the click do nothing.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;
import android.view.View;

import com.evtanix.android.weituo.component.jhlc.JhlcCashSign;
import com.evtanix.middleware.MiddlewareProxy;

public class CashSignActionClickListener implements DialogInterface.OnClickListener {
    final JhlcCashSign sign;
    final int actionCode;

    public CashSignActionClickListener(JhlcCashSign s, int action) {
        this.sign = s;
        this.actionCode = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (actionCode == 3092) {
            dialog.dismiss();
            // Dismiss runs before this check, so the dialog closes even when a finished page stops
            // the navigation.
            if (JhlcCashSign.isFinished(sign)) {
                return;
            }
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3020);
            action.setParam(new EQGotoParam(5, Integer.valueOf(3020)));
            action.setGotoFrameId(3014);
            MiddlewareProxy.executorAction(action);
        } else if (actionCode == 3093) {
            MiddlewareProxy.request(3042, 20267,
                    JhlcCashSign.getRequestInstanceId(sign), "");
            JhlcCashSign.getProgressView(sign).setVisibility(View.VISIBLE);
        } else if (actionCode == 3094) {
            EQGotoFrameAction action = new EQGotoFrameAction(0, 3040);
            action.setParam(new EQGotoParam(5, "|3052"));
            action.setGotoFrameId(3040);
            MiddlewareProxy.executorAction(action);
        }
    }
}
