/*
 * On click, asks the UI manager directly to go to frame 3472, then closes the dialog if it is
 * still showing. When no UI manager is available nothing happens at all, not even the dismiss.
 */
package unnamed;

import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLoginForSpecial;
import com.evtanix.middleware.MiddlewareProxy;

public class DialogUiClickListener implements View.OnClickListener {
    final WeituoLoginForSpecial page;
    final Dialog dialog;

    public DialogUiClickListener(WeituoLoginForSpecial page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
        if (uiManager != null) {
            EQGotoFrameAction actionRequest = new EQGotoFrameAction(1, 3472);
            // The UI-thread flag is cleared before the action is handed to gotoFrame.
            actionRequest.setRuningInUIThread(false);
            uiManager.gotoFrame(actionRequest);
            // The isShowing check avoids dismissing a dialog that is already closed.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
