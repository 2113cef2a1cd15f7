package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click handler for the risk evaluation dialog. It dismisses the dialog and then goes to a frame
 * taken from two integer resources; that dialog has no dismiss listener, so nothing else fires.
 */
class TradeActionOnClickListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    TradeActionOnClickListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        int specFrameId = this.owner.getContext().getResources().getInteger(2131623975);
        int temp = this.owner.getContext().getResources().getInteger(2131623976);
        int specFrameType;
        // The target is always the first resource; a nonzero second resource replaces only the
        // parameter. For example, 6 and 0 give target 6 with parameter 6, while 6 and 11 give
        // target 6 with parameter 11.
        if (temp != 0) {
            specFrameType = temp;
        } else {
            specFrameType = specFrameId;
        }
        EQGotoFrameAction action = new EQGotoFrameAction(0, specFrameId);
        action.setParam(new EQGotoParam(5, Integer.valueOf(specFrameType)));
        MiddlewareProxy.executorAction(action);
    }
}
