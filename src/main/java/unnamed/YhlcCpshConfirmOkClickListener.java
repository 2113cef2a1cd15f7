/*
 * OK button of the YHLCcpsh confirm dialog: it sends request 3097/20358 for the page instance with
 * empty text, then closes the dialog when set, so the request goes out even if the dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * 确认对话框确定按钮点击监听器。
 */
class YhlcCpshConfirmOkClickListener implements View.OnClickListener {
    final YhlcCpshConfirmDialogTask owner;
    final Dialog dialog;

    YhlcCpshConfirmOkClickListener(YhlcCpshConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3097, 20358, owner.page.getInstanceId(), "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
