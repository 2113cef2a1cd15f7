/*
 * Click handler for a dialog on a WeituoMicroloanYqsq page; it only dismisses the dialog it was
 * built with, and a null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.WeituoMicroloanYqsq;

public class YqsqDialogDismissListener implements View.OnClickListener {

    final WeituoMicroloanYqsq microloanYqsq;
    final Dialog alertDialog;

    public YqsqDialogDismissListener(WeituoMicroloanYqsq yqsq, Dialog dialog) {
        microloanYqsq = yqsq;
        alertDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
}
