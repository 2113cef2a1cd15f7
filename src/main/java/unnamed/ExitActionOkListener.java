/*
 * Any button click dispatches the same EQBackAction(1) through MiddlewareProxy as
 * ExitActionCancelListener does on cancel, whatever button was pressed.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class ExitActionOkListener implements DialogInterface.OnClickListener {
    final TradeDialogHost owner;

    ExitActionOkListener(TradeDialogHost host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
