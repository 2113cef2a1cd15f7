/*
 * Confirm button of an RzrqJcTyzq dialog: sends the page's request text through MiddlewareProxy
 * with the fixed ids 3152 and 20397 and the page's instance id, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqJcTyzq;
import com.evtanix.middleware.MiddlewareProxy;

public class TyzqRequestClickListener implements View.OnClickListener {
    final RzrqJcTyzq tyzq;
    final Dialog dialog;

    public TyzqRequestClickListener(RzrqJcTyzq tyzq, Dialog dialog) {
        this.tyzq = tyzq;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.request(3152, 20397, tyzq.getInstanceId(), tyzq.getRequestText());
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
