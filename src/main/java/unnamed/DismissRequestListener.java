/*
 * On any dismissal of the dialog, builds a goto-frame action with 1 and 2012, attaches a parameter
 * of 0 with value -1, and has MiddlewareProxy execute it.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.content.DialogInterface;

import com.evtanix.middleware.MiddlewareProxy;

class DismissRequestListener implements DialogInterface.OnDismissListener {
    final AddThirdAccountHandler owner;

    DismissRequestListener(AddThirdAccountHandler addThirdAccountHandler) {
        this.owner = addThirdAccountHandler;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2012);
        request.setParam(new EQParam(0, Integer.valueOf(-1)));
        MiddlewareProxy.executorAction(request);
    }
}
