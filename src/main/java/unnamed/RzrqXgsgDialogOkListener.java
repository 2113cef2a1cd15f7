/*
 * Dialog button listener that sends request 2617 with code 1835 for the xgsg page's instance id,
 * then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqXgsgDialogOkListener implements DialogInterface.OnClickListener {
    final RzrqXgsg xgsg;

    public RzrqXgsgDialogOkListener(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MiddlewareProxy.request(2617, 1835, RzrqXgsg.getPageInstanceId(this.xgsg), "");
        dialog.dismiss();
    }
}
