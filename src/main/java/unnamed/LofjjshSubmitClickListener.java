/*
 * Click handler that sends redemption request 22240 under the page's instance id, then closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.lof.LOFjjsh;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * LOF基金赎回页面：请求提交事件
 */
public class LofjjshSubmitClickListener implements View.OnClickListener {

    final LOFjjsh page;

    final Dialog dialog;

    public LofjjshSubmitClickListener(LOFjjsh page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // This is the same request id as LofjjshDialogConfirmListener, but with body
        // reqtype=262144 instead of null.
        MiddlewareProxy.request(2633, 22240, page.getInstanceId(), "reqtype=262144");
        dialog.dismiss();
    }
}
