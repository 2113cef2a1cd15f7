/*
 * Click handler that lets the batch-order page process the confirmation and then dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.plxd.BatchOrderTodayEntrust;

/**
 * 对话框确认按钮点击监听器，通知页面处理确认后关闭对话框
 */
public class BatchConfirmListener implements View.OnClickListener {

    final BatchOrderTodayEntrust entrust;
    final Dialog dialog;

    public BatchConfirmListener(BatchOrderTodayEntrust entrust, Dialog dialog) {
        this.entrust = entrust;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The page callback runs only when a dialog is present, so with a null dialog the
        // confirmation is never processed.
        if (dialog != null) {
            BatchOrderTodayEntrust.handleConfirm(entrust);
            dialog.dismiss();
        }
    }
}
