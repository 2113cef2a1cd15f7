/*
 * Closes the alert dialog it was built with when the view is clicked. When that dialog is null the
 * click does nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqAlertCloseClickListener implements View.OnClickListener {
    final RzrqTransaction transaction;
    final AlertDialog dialog;

    public RzrqAlertCloseClickListener(RzrqTransaction rzrqTransaction, AlertDialog alertdialog) {
        transaction = rzrqTransaction;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
