/*
 * Handles a click in a transform dialog. It sends a middleware request with codes 2606 and 1998,
 * the transform's instance id and an empty string, but only when the dialog is non-null, the
 * transfer mode is 2 and the dialog type is 3012. It then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqYzzzTransform;
import com.evtanix.middleware.MiddlewareProxy;

public class RzrqYzzzConfirmListener implements View.OnClickListener {

    final RzrqYzzzTransform transform;
    final Dialog dialog;
    final int dialogType;

    public RzrqYzzzConfirmListener(RzrqYzzzTransform transform, Dialog dialog, int i) {
        this.transform = transform;
        this.dialog = dialog;
        dialogType = i;
    }

    public void onClick(View v)
    {
        if(dialog != null && RzrqYzzzTransform.getTransferMode(transform) == 2 && dialogType == 3012)
            MiddlewareProxy.request(2606, 1998, RzrqYzzzTransform.getInstanceId(transform), "");
        dialog.dismiss();
    }
}
