/*
 * Cancel click handler for a ServiceCenterQs dialog: it dismisses the dialog when one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.firstpage.qs.ServiceCenterQs;

public class ServiceCenterDialCancelListener implements View.OnClickListener {
    final Dialog dialog;
    final ServiceCenterQs owner;

    public ServiceCenterDialCancelListener(ServiceCenterQs qs, Dialog dialog) {
        this.owner = qs;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With a null dialog the click does nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
