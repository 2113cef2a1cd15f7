/*
 * Listens to dialog buttons. Unless its request code is 0, 3050, 3073 or 3100, it re-runs the
 * page's request, asks the middleware to flush with true, then dismisses the dialog. For those
 * four codes the click does nothing itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestFlushListener implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;
    final int requestCode;

    public RequestFlushListener(KFSJJjjzh page, int requestCode) {
        this.page = page;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!(this.requestCode == 0 || this.requestCode == 3050 || this.requestCode == 3073 || this.requestCode == 3100)) {
            this.page.request();
            MiddlewareProxy.requestFlush(true);
            dialog.dismiss();
        }
    }
}
