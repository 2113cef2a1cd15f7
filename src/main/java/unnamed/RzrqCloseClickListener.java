/*
 * Closes the dialog it was built with on click and does nothing else. When that dialog is null the
 * click is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;

public class RzrqCloseClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;
    final Dialog dialog;

    public RzrqCloseClickListener(RzrqTransaction rzrqTransaction, Dialog dialog) {
        transaction = rzrqTransaction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
