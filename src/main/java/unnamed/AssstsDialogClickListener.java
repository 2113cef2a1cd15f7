/*
 * Handles a dialog button on a JhlcAsssts screen by dispatching middleware actions chosen from
 * flags and a pending request id and parameter kept on the owner. Each flag, and the pending id
 * and parameter, is cleared right after its action is dispatched, so a later click does not repeat
 * the same navigation.
 */
package unnamed;

import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.content.DialogInterface;

import com.evtanix.android.component.jhlc.JhlcAsssts;
import com.evtanix.middleware.MiddlewareProxy;

public class AssstsDialogClickListener implements DialogInterface.OnClickListener {
    final JhlcAsssts owner;
    final int requestId;

    public AssstsDialogClickListener(JhlcAsssts owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Login pending is checked before logout pending, and at most one of the three branches
        // runs.
        if (JhlcAsssts.isLoginPending(this.owner)) {
            EQGotoFrameAction loginAction = new EQGotoFrameAction(0, 3042);
            MiddlewareProxy.executorAction(loginAction);
            JhlcAsssts.setLoginPending(this.owner, false);
        } else if (JhlcAsssts.isLogoutPending(this.owner)) {
            EQGotoFrameAction logoutAction = new EQGotoFrameAction(0, 3019);
            MiddlewareProxy.executorAction(logoutAction);
            JhlcAsssts.setLogoutPending(this.owner, false);
        } else if (this.requestId == 3092) {
            EQBackAction loadHtmlAction = new EQBackAction(1);
            MiddlewareProxy.executorAction(loadHtmlAction);
        }

        // The pending frame runs after whichever branch above ran, unless this dialog was built
        // with request id 3032; -1 means nothing is pending.
        int pendingId = JhlcAsssts.getPendingRequestId(this.owner);
        if (pendingId != -1 && this.requestId != 3032) {
            EQGotoFrameAction pendingAction = new EQGotoFrameAction(0, pendingId);
            EQParam param = JhlcAsssts.getPendingParam(this.owner);
            if (param != null) {
                pendingAction.setParam(param);
                // The parameter is cleared once attached so a later pending action does not pick
                // it up.
                JhlcAsssts.setPendingParam(this.owner, (EQParam) null);
            }
            MiddlewareProxy.executorAction(pendingAction);
            // Reset to -1 so a second click does not navigate to the same frame again.
            JhlcAsssts.setPendingRequestId(this.owner, -1);
        }
    }
}
