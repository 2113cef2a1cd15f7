/*
 * Dialog button handler for a CNJJjjsh page: it sends one middleware request with reqtype 262144
 * in its body and the page's instance id, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class ResultConfirmListener implements DialogInterface.OnClickListener {
    final CNJJjjsh host;

    public ResultConfirmListener(CNJJjjsh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2633, 20607,
                host.getInstanceId(), "reqtype=262144");
        dialog.dismiss();
    }
}
