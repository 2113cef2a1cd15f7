/*
 * Confirm-button listener that builds a control request from three XtlcCd values, sends it through
 * MiddlewareProxy, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcCd;
import com.evtanix.middleware.MiddlewareProxy;

class XtlcCdConfirmListener implements View.OnClickListener {
    final XtlcCdConfirmDialogRunner outer;
    final Dialog dialog;

    XtlcCdConfirmListener(XtlcCdConfirmDialogRunner outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The text is newline-separated key=value lines: reqctrl, ctrlcount, then an id and a
        // value for each control. ctrlcount=3 matches the three pairs, and the last line has no
        // trailing newline.
        StringBuffer sb = new StringBuffer();
        sb.append("reqctrl=2026\n");
        sb.append("ctrlcount=3\n");
        sb.append("ctrlid_0=36676\n");
        sb.append("ctrlvalue_0=").append(XtlcCd.getFirstCtrlValue(outer.page)).append("\n");
        sb.append("ctrlid_1=2135\n");
        sb.append("ctrlvalue_1=").append(XtlcCd.getSecondCtrlValue(outer.page)).append("\n");
        sb.append("ctrlid_2=2141\n");
        sb.append("ctrlvalue_2=").append(XtlcCd.getThirdCtrlValue(outer.page));

        // The request is sent before the dismissal, so it goes out even when the dialog is null.
        MiddlewareProxy.request(3188, 20359, XtlcCd.getInstanceId(outer.page), sb.toString());

        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
