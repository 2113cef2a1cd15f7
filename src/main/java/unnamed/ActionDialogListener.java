/*
 * Handles a button press on a dialog from a KFSJJjjsh page, choosing what follows by the request
 * code it was built with. Clearing work is posted to the page as a ClearStateTask so that it runs
 * later on the page's queue.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class ActionDialogListener implements DialogInterface.OnClickListener {
    final KFSJJjjsh page;
    final int requestCode;

    public ActionDialogListener(KFSJJjjsh page, int requestCode) {
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 3093 goes to frame 3008 instead of clearing anything.
        if (this.requestCode == 3093) {
            dialog.dismiss();
            MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
        } else if (this.requestCode != 0) {
            this.page.post(new ClearStateTask(this));
            dialog.dismiss();
        }
    }
}
