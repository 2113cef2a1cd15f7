/*
 * Confirm button of the dialog from ShowFundDialogTask. It sends a request for the KFSJJfhsz
 * page's instance to frame KFSJJfhsz.FRAME_ID, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJfhsz;
import com.evtanix.middleware.MiddlewareProxy;

class KfsjjFhszConfirmRequestListener implements View.OnClickListener {
    
    final ShowFundDialogTask parent;
    final Dialog dialog;
    
    KfsjjFhszConfirmRequestListener(ShowFundDialogTask task, Dialog dialog) {
        parent = task;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        // Action 2035 is used unless the frame id is 3663. For example, FRAME_ID 3663 sends
        // 3663/22272, while any other id X sends X/2035.
        int actionId = 2035;
        if (KFSJJfhsz.FRAME_ID == 3663) {
            actionId = 22272;
        }
        MiddlewareProxy.request(KFSJJfhsz.FRAME_ID, actionId,
                KFSJJfhsz.getPageInstanceId(parent.owner), null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
