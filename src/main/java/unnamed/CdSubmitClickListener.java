/*
 * Submit button handler for a confirmation dialog. It builds a newline-separated ctrlid/ctrlvalue
 * request from values on the owner task's page and sends it through MiddlewareProxy with the
 * page's instance id. It then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcCd;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * 提交确认对话框提交按钮点击监听器。
 */
class CdSubmitClickListener implements View.OnClickListener {
    final CdConfirmDialogTask owner;
    final Dialog dialog;

    CdSubmitClickListener(CdConfirmDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuffer request = new StringBuffer(
                "reqctrl=2026\nctrlcount=4\nctrlid_0=36676\nctrlvalue_0=");
        request.append(YhlcCd.getProductCode(owner.page));
        request.append("\nctrlid_1=2135\nctrlvalue_1=");
        request.append(YhlcCd.getValue2135(owner.page));
        request.append("\nctrlid_2=2141\nctrlvalue_2=");
        request.append(YhlcCd.getValue2141(owner.page));
        // The ctrlid_3 pair is appended only when the 2631 value is non-null; otherwise the
        // request text carries three pairs.
        if (YhlcCd.getValue2631(owner.page) != null) {
            request.append("\nctrlid_3=2631\nctrlvalue_3=");
            request.append(YhlcCd.getValue2631(owner.page));
        }
        MiddlewareProxy.request(3082, 20359, owner.page.getInstanceId(), request.toString());
        // Dismissal comes after the request call, so a null dialog still lets the request go out.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
