package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.yhlc.YHLCcpsh;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 对话框按钮监听器，点击后发送请求并关闭对话框。
 */
public class RequestDismissClickListener implements DialogInterface.OnClickListener {
    final YHLCcpsh page;

    /**
     * 构造监听器。
     *
     * @param page 所属页面
     */
    public RequestDismissClickListener(YHLCcpsh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the same request as the confirm button of ConfirmDialogTask7, with an empty
        // body, and it is sent before the dialog closes.
        MiddlewareProxy.request(3097, 20358, page.getInstanceId(), "");
        dialog.dismiss();
    }
}
