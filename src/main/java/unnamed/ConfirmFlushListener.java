/*
 * Dialog button handler for a CNJJjjsh page: it has the page issue its own request, asks the
 * middleware to flush with true, and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjsh;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmFlushListener implements DialogInterface.OnClickListener {
    final CNJJjjsh host;

    public ConfirmFlushListener(CNJJjjsh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.request();
        MiddlewareProxy.requestFlush(true);
        dialog.dismiss();
    }
}
