/*
 * Click listener that sends a request through MiddlewareProxy with the owner's instance id and an
 * empty body, then dismisses the dialog if there is one. The request is sent even when the dialog
 * is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestAndDismissClickListener implements View.OnClickListener {
    final StockOptionXQ owner;
    final Dialog dialog;

    public RequestAndDismissClickListener(StockOptionXQ owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    // 请求
    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3606, 22005, StockOptionXQ.getInstanceId(owner), "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
