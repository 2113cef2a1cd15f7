/*
 * Handles the single button of the notice dialog shown by ConfirmDialogShowTask: it dismisses the
 * dialog and, for positions of 3059 or more, clears every selection and asks the server again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.otc.OTCkhPL;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 提示弹窗按钮点击监听器，关闭弹窗，必要时重置选择并重新请求
 */
class ConfirmDialogClickListener implements android.view.View.OnClickListener {

    final ConfirmDialogShowTask task;

    final Dialog dialog;

    ConfirmDialogClickListener(ConfirmDialogShowTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            // Example: position 3059 takes this branch and 3058 only dismisses; the steps reset
            // selections, redraw rows, update the open button and its label, then request a fresh
            // count for the current mode.
            if (task.position >= 3059) {
                OTCkhPL.applyAllSelected(task.owner, 0);
                OTCkhPL.getRowAdapter(task.owner).refresh();
                OTCkhPL.updateOpenButton(task.owner);
                OTCkhPL.getSelectAllButton(task.owner).setText(2131167634);
                MiddlewareProxy.request(3648, 22255, task.owner.getInstanceId(),
                        OTCkhPL.createCountRequest(task.owner, OTCkhPL.getMode(task.owner)));
            }
        }
    }
}
