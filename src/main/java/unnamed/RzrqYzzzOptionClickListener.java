/*
 * Click listener for a dialog option that maps its action to a request for the transform page's
 * instance id. Action 3014 sends 2606 with 1997, and action 3015 sends 2606 with 1999. Any other
 * action sends nothing, and the dialog is dismissed in every case.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqYzzzOptionClickListener implements View.OnClickListener {
    final RzrqYzzzTransform transform;
    final int action;
    final Dialog dialog;

    public RzrqYzzzOptionClickListener(RzrqYzzzTransform transform, int action, Dialog dialog) {
        this.transform = transform;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.action == 3014) {
            MiddlewareProxy.request(2606, 1997, RzrqYzzzTransform.getPageInstanceId(this.transform), "");
        } else if (this.action == 3015) {
            MiddlewareProxy.request(2606, 1999, RzrqYzzzTransform.getPageInstanceId(this.transform), "");
        }
        this.dialog.dismiss();
    }
}
