/*
 * Right-button handler for the LOF merge confirmation dialog: it sends request 22241 with no body
 * under the owning page's instance id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金合并：确认对话框确定，发送请求
 */
class LofJjhbDialogConfirmListener implements View.OnClickListener {

    final LofShowDialogTask task;

    final Dialog dialog;

    LofJjhbDialogConfirmListener(LofShowDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // The instance id comes from the LOFJJHB page that the showing task was built with.
        int instanceId = task.owner.getInstanceId();
        MiddlewareProxy.request(3126, 22241, instanceId, null);
        dialog.dismiss();
    }
}
