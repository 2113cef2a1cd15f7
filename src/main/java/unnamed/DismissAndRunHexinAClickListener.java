package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * The cancel button of the bond subscription reminder: the dialog closes and the next waiting
 * dialog may show.
 */
public class DismissAndRunHexinAClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public DismissAndRunHexinAClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            hexin.tryShowPendingDialog();
        }
    }
}
