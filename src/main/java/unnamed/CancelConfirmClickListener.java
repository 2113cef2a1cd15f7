/*
 * Builds a go-to-frame action for frame 3008, hands it to the middleware executor, then dismisses
 * the dialog it holds.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class CancelConfirmClickListener implements View.OnClickListener {

    final ShowCancelConfirmTask task;
    final Dialog dialog;

    CancelConfirmClickListener(ShowCancelConfirmTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EQGotoFrameAction request = new EQGotoFrameAction(0,
                3008);
        // The flag is set on the action object itself, so it has to be set before executorAction
        // receives the action.
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
        dialog.dismiss();
    }
}
