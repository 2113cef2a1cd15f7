/*
 * When the dialog closes, makes the xgsg's confirm button clickable again. It checks for null
 * first, so a dismiss while no confirm button exists does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgDismissListener implements DialogInterface.OnDismissListener {
    final RzrqXgsg xgsg;

    public RzrqXgsgDismissListener(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (RzrqXgsg.getConfirmButton(this.xgsg) != null) {
            RzrqXgsg.getConfirmButton(this.xgsg).setClickable(true);
        }
    }
}
