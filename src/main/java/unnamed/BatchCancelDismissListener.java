/*
 * Click handler that only dismisses its dialog; the batch-order page it keeps is never read here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.plxd.BatchOrderTodayEntrust;

/**
 * 对话框按钮点击监听器，点击后仅关闭对话框
 */
public class BatchCancelDismissListener implements View.OnClickListener {

    final BatchOrderTodayEntrust entrust;
    final Dialog dialog;

    public BatchCancelDismissListener(BatchOrderTodayEntrust entrust, Dialog dialog) {
        this.entrust = entrust;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A null dialog makes the click a no-op instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
