/*
 * Confirm-button listener. It sends a middleware request with 2604, the parent task's request id
 * and the page's instance id, with no payload. It then posts empty message 8 to the page's handler
 * and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;
import com.evtanix.middleware.MiddlewareProxy;

class PageConfirmClickListener implements View.OnClickListener {
    final GuoJinZjhkConfirmDialogTask parent;
    final Dialog dialog;

    PageConfirmClickListener(GuoJinZjhkConfirmDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.request(2604, parent.requestId, GuoJinRzrqZjhk.getInstanceId(parent.page), null);
        GuoJinRzrqZjhk.getHandler(parent.page).sendEmptyMessage(8);
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
