/*
 * Left-button handler of ShowNoticeRunnable's two-button dialog: it sends a middleware request
 * with the notice host's instance id and a null body, then closes the dialog if there is one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;

class NoticeConfirmClickListener implements View.OnClickListener {
    final ShowNoticeRunnable owner;
    final Dialog dialog;

    NoticeConfirmClickListener(ShowNoticeRunnable r, Dialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(2633, 20609,
                owner.host.getInstanceId(), null);
        if (dialog != null) dialog.dismiss();
    }
}
