package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click handler for the retry dialog. It removes RetryOnDismissListener, so no confirm request is
 * sent, dismisses the dialog, and then goes to a frame taken from two integer resources.
 */
class TradeActionClickListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    TradeActionClickListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        // Removing the listener inside the null check means a null dialog skips both steps, and
        // navigation still runs.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(null);
            this.dialog.dismiss();
        }
        int specFrameId = this.owner.getContext().getResources().getInteger(2131623977);
        int temp = this.owner.getContext().getResources().getInteger(2131623978);
        int specFrameType;
        // The target is always the first resource; the parameter is the second resource when
        // nonzero, otherwise the first. For example, 5 and 0 give target 5 with parameter 5, while
        // 5 and 8 give target 5 with parameter 8.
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
