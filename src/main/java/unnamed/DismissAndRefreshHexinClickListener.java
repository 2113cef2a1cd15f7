package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener that dismisses dialog and then shows the next pending dialog.
 */
public class DismissAndRefreshHexinClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public DismissAndRefreshHexinClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A null dialog makes the click a no-op; the pending dialog is shown only after this one
        // closes.
        if (dialog != null) {
            dialog.dismiss();
            hexin.tryShowPendingDialog();
        }
    }
}
