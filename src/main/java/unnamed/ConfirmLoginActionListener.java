/*
 * Click handler that dismisses the dialog and then asks the middleware to go to a frame whose ids
 * come from app resources. The dialog's dismiss listener is left attached, so it still fires on
 * this dismissal.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class ConfirmLoginActionListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    ConfirmLoginActionListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // parseInt throws NumberFormatException if this string resource is not numeric.
        int jyLoginFrameId = Integer.parseInt(this.owner.getContext().getResources().getString(2131166994));
        int specFrameId = this.owner.getContext().getResources().getInteger(2131623957);
        int temp = jyLoginFrameId;
        // The integer resource overrides the parameter only when it is nonzero. For example,
        // integer 0 gives target and parameter both equal to the parsed string value; integer 7
        // keeps the parsed string value as the target and passes 7 as the parameter.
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
