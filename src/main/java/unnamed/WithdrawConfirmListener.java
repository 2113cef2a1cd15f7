/*
 * Listens to dialog buttons. For any button, it sends request 2604/2030 for the page's instance
 * with the parameter "reqtype=262144", then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class WithdrawConfirmListener implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;

    public WithdrawConfirmListener(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2604, 2030, KFSJJjjzh.getPageInstanceId(this.page), "reqtype=262144");
        dialog.dismiss();
    }
}
