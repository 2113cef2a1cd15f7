/*
 * OK button handler for the dialog shown by ShowInfoDialogRunnable: it closes the dialog if
 * present and then navigates to frame 2642, even when the dialog is null.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class InfoDialogOkListener implements View.OnClickListener {
    final ShowInfoDialogRunnable owner;
    final Dialog dialog;

    InfoDialogOkListener(ShowInfoDialogRunnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2642);
        // The type 5 goto parameter carries the same frame id 2642 as an Integer value.
        actionRequest.setParam(new EQGotoParam(5, Integer.valueOf(2642)));
        MiddlewareProxy.executorAction(actionRequest);
    }
}
