/*
 * On click, asks the UI manager from MiddlewareProxy to go to frame 3472, using a request built
 * with first argument 1 and marked not to run in the UI thread, then closes the dialog if it is
 * showing.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Click listener that passes ActionRequest2(1, 3472) to the UI manager
 * and then dismisses the dialog if it is showing.
 */
public class UiManagerCloseClickListener implements View.OnClickListener {

    final WeituoFirstPageForSpecial special;
    final Dialog dialog;

    public UiManagerCloseClickListener(WeituoFirstPageForSpecial special, Dialog dialog) {
        this.special = special;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        // Without a UI manager the click does nothing: neither the frame change nor the dismissal
        // happens.
        if (uiManager != null) {
            final EQGotoFrameAction request = new EQGotoFrameAction(1, 3472);
            request.setRuningInUIThread(false);
            uiManager.gotoFrame(request);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
