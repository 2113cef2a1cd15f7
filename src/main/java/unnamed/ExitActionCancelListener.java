/*
 * When the dialog is cancelled, for example by the back key, dispatches EQBackAction(1) through
 * MiddlewareProxy, the same action ExitActionOkListener sends on a click.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class ExitActionCancelListener implements DialogInterface.OnCancelListener {
    final TradeDialogHost owner;

    ExitActionCancelListener(TradeDialogHost host) {
        owner = host;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
}
