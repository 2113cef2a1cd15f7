package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.Hexin;

/**
 * The OK button of the bond subscription reminder: the dialog closes and the subscription page
 * opens.
 */
public class DismissAndRunHexinGClickListener implements View.OnClickListener {

    final Hexin hexin;
    final Dialog dialog;

    public DismissAndRunHexinGClickListener(Hexin hexin, Dialog dialog) {
        this.hexin = hexin;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            hexin.gotoNewStockPurchase();
        }
    }
}
