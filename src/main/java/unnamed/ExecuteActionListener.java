/*
 * Listens to dialog buttons and, for any button, asks the middleware to go to frame 3008, then
 * closes the dialog. Unlike ActionDialogListener, it has no request code to check.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class ExecuteActionListener implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;

    public ExecuteActionListener(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, 3008));
        dialog.dismiss();
    }
}
