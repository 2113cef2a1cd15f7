/*
 * Dialog-button handler that sends a request with an empty buffer for the page through
 * MiddlewareProxy, then dismisses the DialogInterface it was handed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhCancelListener implements DialogInterface.OnClickListener {
    final JjphywJJZH page;

    public ZhCancelListener(JjphywJJZH page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        MiddlewareProxy.request(3126, 21795, this.page.getInstanceId(), "");
        dialog.dismiss();
    }
}
