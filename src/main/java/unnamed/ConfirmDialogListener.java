/*
 * Dialog button handler for a CNJJjjzh page: it sends one middleware request whose body is only
 * the reqtype field, tagged with the page's instance id, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final CNJJjjzh host;

    public ConfirmDialogListener(CNJJjjzh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2633, 20609,
                host.getInstanceId(), "reqtype=262144");
        dialog.dismiss();
    }
}
