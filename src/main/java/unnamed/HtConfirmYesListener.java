/*
 * Click handler for the confirm button. It navigates to frame 3924 through the middleware and then
 * dismisses the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPage;
import com.evtanix.middleware.MiddlewareProxy;

public class HtConfirmYesListener implements View.OnClickListener {
    final RzrqFirstPage page;
    final AlertDialog dialog;

    public HtConfirmYesListener(RzrqFirstPage page, AlertDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog neither the navigation nor the dismiss happens.
        if (dialog != null) {
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3924));
            dialog.dismiss();
        }
    }
}
