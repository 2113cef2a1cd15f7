/*
 * Dialog button handler that closes the alert and, for task types 3059 through 3063, resets the
 * JHLCkh owner's selection, list and tip text, re-requesting data in page mode 1.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jhlc.JHLCkh;
import com.evtanix.middleware.MiddlewareProxy;

class AlertDoneListener implements DialogInterface.OnClickListener {

    final ShowAlertTask task;

    AlertDoneListener(ShowAlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
            // Both bounds are inclusive: type 3060 takes the reset path, while 3064 only
            // dismisses.
            if (this.task.type <= 3063 && this.task.type >= 3059) {
                JHLCkh.setSelectedIndex(this.task.owner, 0);
                JHLCkh.getAdapter(this.task.owner).clearData();
                JHLCkh.refreshSelection(this.task.owner);
                JHLCkh.getTipView(this.task.owner).setText(2131166978);

                // In page mode 1 a fresh request is sent with buildRequestText(owner, 1), and the
                // form data is reset only after that request is issued.
                if (JHLCkh.getPageMode(this.task.owner) == 1) {
                    MiddlewareProxy.request(JHLCkh.getFrameId(), JHLCkh.getPageId(this.task.owner),
                            this.task.owner.getInstanceId(), JHLCkh.buildRequestText(this.task.owner, 1));
                    JHLCkh.getFormData().reset();
                }
            }
        }
    }
}
