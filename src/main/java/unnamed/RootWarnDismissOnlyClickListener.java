/*
 * Dismisses the dialog given at construction; the Hexin reference is stored alongside it, but a
 * click does nothing more than close that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * Click listener only dismissing the dialog.
 */
public class RootWarnDismissOnlyClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public RootWarnDismissOnlyClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
