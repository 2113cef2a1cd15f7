/*
 * Dismisses a dialog and then navigates to the frame given by actionId through a goto-frame
 * action. Id 3419 carries a type-17 parameter holding the page's parameter; id 2642 carries a
 * type-5 parameter holding the integer 2642; any other id is sent with no parameter.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanPermissionOpenPre;
import com.evtanix.middleware.MiddlewareProxy;

public class PreActionListener implements View.OnClickListener {
    final MicroLoanPermissionOpenPre pre;
    final Dialog dialog;
    final int actionId;

    public PreActionListener(MicroLoanPermissionOpenPre pre, Dialog dialog, int actionId) {
        this.pre = pre;
        this.dialog = dialog;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        // A null dialog is skipped, and navigation still happens.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Built with 0 and the target frame id; the parameter, if any, is attached before the
        // action runs.
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, actionId);
        if (actionId == 3419) {
            actionRequest.setParam(new EQGotoParam(17, MicroLoanPermissionOpenPre.getPageParam(pre)));
        } else if (actionId == 2642) {
            actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(2642)));
        }
        MiddlewareProxy.executorAction(actionRequest);
    }
}
