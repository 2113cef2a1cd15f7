/*
 * Cancel button of the confirm dialog built by YhlcCpshConfirmDialogTask: it only closes that
 * dialog, so nothing is sent to the server.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 确认对话框取消按钮点击监听器。
 */
class YhlcCpshCancelClickListener implements View.OnClickListener {
    final YhlcCpshConfirmDialogTask owner;
    final Dialog dialog;

    YhlcCpshCancelClickListener(YhlcCpshConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
