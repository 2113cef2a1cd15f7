package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener that dismisses the dialog and shows the next pending dialog.
 */
public class DismissAndShowPendingDialogClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public DismissAndShowPendingDialogClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op; the pending dialog is shown only after this one
        // is dismissed.
        if (dialog != null) {
            dialog.dismiss();
            hexin.tryShowPendingDialog();
        }
    }
}
