/*
 * Dialog-button handler that sends a request with the buffer "reqtype=262144" for the page through
 * MiddlewareProxy, then dismisses the DialogInterface it was handed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhConfirmListener implements DialogInterface.OnClickListener {
    final JjphywJJZH page;

    public ZhConfirmListener(JjphywJJZH page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        MiddlewareProxy.request(3126, 21798, this.page.getInstanceId(), "reqtype=262144");
        dialog.dismiss();
    }
}
