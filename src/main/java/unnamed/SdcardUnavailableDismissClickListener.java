/*
 * Click handler for a dialog: a click dismisses the dialog it was built with, and does nothing
 * when that dialog is null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener that only dismisses the dialog.
 */
public class SdcardUnavailableDismissClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public SdcardUnavailableDismissClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
