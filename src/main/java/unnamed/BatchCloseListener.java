/*
 * Click handler that only closes its dialog; the stored batch-order page is not used by the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.plxd.BatchOrderTodayEntrust;

/**
 * 对话框关闭按钮点击监听器，点击后仅关闭当前弹出的对话框
 */
public class BatchCloseListener implements View.OnClickListener {

    final BatchOrderTodayEntrust entrust;
    final Dialog dialog;

    public BatchCloseListener(BatchOrderTodayEntrust entrust, Dialog dialog) {
        this.entrust = entrust;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null dialog the click does nothing rather than throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
