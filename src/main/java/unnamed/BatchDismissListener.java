/*
 * Click handler that dismisses its dialog with no null check, so it must be built with a non-null
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.plxd.BatchOrderTodayEntrust;

/**
 * 对话框按钮点击监听器
 * 
 * <p>点击后关闭弹窗</p>
 */
public class BatchDismissListener implements View.OnClickListener {

    final BatchOrderTodayEntrust entrust;
    final Dialog dialog;

    public BatchDismissListener(BatchOrderTodayEntrust entrust, Dialog dialog) {
        this.entrust = entrust;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
