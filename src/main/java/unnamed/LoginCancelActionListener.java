/*
 * Click handler that dismisses the dialog with its dismiss listener removed, so no retry or
 * confirm callback runs. It then sends the middleware a goto action for a frame taken from app
 * resources.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class LoginCancelActionListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    LoginCancelActionListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The string resource must parse as an int, or parseInt throws before any navigation
        // happens.
        int jyLoginFrameId = Integer.parseInt(this.owner.getContext().getResources().getString(2131166994));
        int specFrameId = this.owner.getContext().getResources().getInteger(2131623957);
        int temp = jyLoginFrameId;
        // The target always stays the parsed string value, and only the parameter takes the
        // integer resource when it is nonzero. For example, a string of 12 and an integer of 0
        // give target 12 and parameter 12; an integer of 30 gives target 12 and parameter 30.
        if (specFrameId != 0) {
            jyLoginFrameId = specFrameId;
        } else {
            jyLoginFrameId = temp;
        }
        EQGotoFrameAction action = new EQGotoFrameAction(0, temp);
        action.setParam(new EQGotoParam(5, Integer.valueOf(jyLoginFrameId)));
        MiddlewareProxy.executorAction(action);
    }
}
