/*
 * On click, sends a request addressed to the page's instance id with no extra parameters, then
 * dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.plxd.BatchOrderTodayEntrust;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 查询按钮点击监听器，点击后按页面实例ID发起查询请求并关闭对话框
 */
public class BatchQueryRequestListener implements View.OnClickListener {

    final BatchOrderTodayEntrust entrust;
    final Dialog dialog;

    public BatchQueryRequestListener(BatchOrderTodayEntrust entrust, Dialog dialog) {
        this.entrust = entrust;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The request goes out before dismissal; both the page and the dialog must be non-null or
        // the click throws.
        MiddlewareProxy.request(2610, 22303,
                entrust.getInstanceId(), null);
        dialog.dismiss();
    }
}
