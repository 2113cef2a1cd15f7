/*
 * Positive button of a KFSJJjjsh dialog. It sends request 2634/20457 for the page's instance with
 * empty text, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class KfsjjJjshConfirmRequestListener implements DialogInterface.OnClickListener {
    final KFSJJjjsh page;

    public KfsjjJjshConfirmRequestListener(KFSJJjjsh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2634, 20457, this.page.getInstanceId(), "");
        dialog.dismiss();
    }
}
