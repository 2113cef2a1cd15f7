/*
 * Click handler that dismisses the dialog with its dismiss listener removed, then sends the
 * middleware a goto action whose frame ids come from app resources.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class QuitActionListener implements View.OnClickListener {
    final RiskWarningRequest owner;
    final Dialog dialog;

    QuitActionListener(RiskWarningRequest owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        this.dialog.setOnDismissListener(null);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // parseInt throws NumberFormatException when the string resource is not numeric, and
        // navigation is then skipped.
        int jyLoginFrameId = Integer.parseInt(this.owner.getContext().getResources().getString(2131166994));
        int specFrameId = this.owner.getContext().getResources().getInteger(2131623957);
        int temp = jyLoginFrameId;
        // A nonzero integer resource replaces only the parameter; the goto target stays the parsed
        // string value. For example, string 40 and integer 0 give target 40 and parameter 40;
        // integer 9 gives target 40 and parameter 9.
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
