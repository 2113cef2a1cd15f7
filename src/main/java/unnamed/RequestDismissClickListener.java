package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;
import android.content.DialogInterface;
import com.evtanix.android.weituo.yhlc.YHLCcpsh;

public class RequestDismissClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final CNJJjjsh host;
    final Dialog dialog;

    public RequestDismissClickListener(CNJJjjsh h, Dialog d) {
        this.page = null;
        host = h; dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Null body; ResultConfirmListener sends reqtype=262144 to the same page. The dialog may
        // be null.
        MiddlewareProxy.request(2633, 20607, host.getInstanceId(), null);
        if (dialog != null) dialog.dismiss();
    }

/**
 * 对话框按钮监听器，点击后发送请求并关闭对话框。
 */

    final YHLCcpsh page;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     */
    public RequestDismissClickListener(YHLCcpsh page) {
        this.host = null;
        this.dialog = null;
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same request as the confirm button of YhlcCpshConfirmDialogTask, with an empty
        // body, and it is sent before the dialog closes.
        MiddlewareProxy.request(3097, 20358, page.getInstanceId(), "");
        dialog.dismiss();
    }
}
